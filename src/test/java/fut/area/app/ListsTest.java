/*
 * Checks the app's player lists through the real screens and the shipped database: the search
 * result list, the desire list, the team lists, and restoring after the process state is saved.
 * The helpers read the shared lvPlayers list: they render a row with a null convertView to read
 * its texts or tick its checkbox, and collect the adapter's players or names in row order. The
 * last test drives the player and news adapters directly, to check that recycled rows bind to
 * their own item.
 */
package fut.area.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import fut.area.controls.NewsAdapter;
import fut.area.data.DatabaseHandler;
import fut.area.data.NewsItem;
import fut.area.model.Player;
import fut.area.model.PlayerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppRunner {

	@Test
	public void playerListShowsRowsOpensComparesAndAddsToTheDesireList() {
		AppRunner.menu(activity, R.id.section_search);
		// On the search screen menubtn opens the result list; on the list the same button compares
		// the ticked players.
		AppRunner.menu(activity, R.id.menubtn);
		assertTrue(AppRunner.shown(activity) instanceof PlayerListFragment);
		assertEquals(List.of("Carlos Vega - RM", "Pace: 93 Shooting: 85 Passing: 88 Dribbling: 94 Defending: 45 Physicality: 70 ",
				"North League: Mill Town, Spain", "Min/Max Preisrange: 36,000 - 1,080,000"), rowTexts(0).subList(0, 4));

		// With nothing ticked, compare only shows a toast and the list stays.
		AppRunner.menu(activity, R.id.menubtn);
		assertEquals("No player for compare!", ShadowToast.getTextOfLatestToast());

		// Rows 0 and 2 are ticked, so adding them puts two players on the desire list, and compare
		// now opens.
		tick(0);
		tick(2);
		AppRunner.menu(activity, R.id.menubtn_addplayerdesire);
		assertEquals("Added to the desire list", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new DatabaseHandler(activity).loadDisirePlayers().size());
		AppRunner.menu(activity, R.id.menubtn);
		assertTrue(AppRunner.shown(activity) instanceof PlayerCompareFragment);
		activity.onBackPressed();
		AppRunner.idle();

		// Clicking row 1 opens that player's detail screen.
		list().performItemClick(null, 1, 1);
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof PlayerFragment);
	}

	@Test
	public void eachSortOrderReordersTheRows() {
		AppRunner.menu(activity, R.id.section_search);
		AppRunner.menu(activity, R.id.menubtn);
		Spinner sorting = (Spinner) activity.findViewById(R.id.spSortings);
		// Eight sort orders: position 0 sorts by name, and each later position sorts by one
		// attribute.
		assertEquals(8, sorting.getCount());
		AppRunner.choose(sorting, 0);
		List<String> names = names();
		List<String> sorted = new ArrayList<String>(names);
		sorted.sort(null);
		assertEquals(sorted, names);
		String[] best = {"Carlos Vega", "Carlos Vega", "Emile Laurent", null, "Carlos Vega", "Diego Santos", "Diego Santos"};
		// Position p must order the rows by attribute p - 1 from high to low. Ties are allowed by
		// >=, and a null in best skips the check on the top name.
		for (int position = 1; position < 8; position++) {
			AppRunner.choose(sorting, position);
			List<Player> players = players();
			for (int i = 1; i < players.size(); i++) {
				assertTrue(players.get(i - 1).Attributes.get(position - 1).Value >= players.get(i).Attributes.get(position - 1).Value);
			}
			if (best[position - 1] != null) {
				assertEquals(best[position - 1], players.get(0).Name);
			}
		}
	}

	@Test
	public void priceTextFollowsThePlatformSetting() {
		List<Player> tom = new DatabaseHandler(activity).searchPlayerOverPlayerId("1");
		// One expected price text per platform 1 to 4. The Min/Max text for all platforms joins
		// the lowest low bound, 31,000 from PSN, with the highest high bound, 930,000 from PC.
		String[] texts = {"PSN Preisrange: 31,000 - 310,000", "XBOX Preisrange: 62,000 - 620,000",
				"PC Preisrange: 93,000 - 930,000", "Min/Max Preisrange: 31,000 - 930,000"};
		for (int platform = 1; platform <= 4; platform++) {
			AreaActivity.PLATTFORM_ID = platform;
			// Each platform gets a freshly opened list, so its rows are built with the setting
			// just stored in PLATTFORM_ID.
			AppRunner.open(activity, new PlayerListFragment(tom));
			assertEquals(texts[platform - 1], rowTexts(0).get(3));
		}
	}

	@Test
	public void desireListCountsShowsOpensComparesAndDeletesTickedPlayers() {
		AppRunner.menu(activity, R.id.section_desire);
		assertEquals("number of players: 0", ((TextView) activity.findViewById(R.id.tvAnzahl)).getText());
		// An empty desire list shows one placeholder text row; clicking it keeps the desire
		// screen.
		assertEquals("No player added", list().getAdapter().getItem(0));
		list().performItemClick(null, 0, 0);
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof PlayerDisireListFragment);

		DatabaseHandler db = new DatabaseHandler(activity);
		// Players 1, 5 and 10 are stored directly; the section is then reopened so that it reloads
		// them, and they are listed by name.
		db.insertPlayerToDesire(1, 0, 0, 0);
		db.insertPlayerToDesire(5, 0, 0, 0);
		db.insertPlayerToDesire(10, 0, 0, 0);
		AppRunner.menu(activity, R.id.section_desire);
		assertEquals("number of players: 3", ((TextView) activity.findViewById(R.id.tvAnzahl)).getText());
		assertEquals(List.of("Emile Laurent", "Max Keller", "Tom Falke"), names());

		tick(1);
		AppRunner.menu(activity, R.id.menubtn);
		assertTrue(AppRunner.shown(activity) instanceof PlayerCompareFragment);
		activity.onBackPressed();
		AppRunner.idle();

		// On the desire list the add button removes the ticked player: row 1, Max Keller, goes and
		// the count drops to 3 - 1 = 2.
		tick(1);
		AppRunner.menu(activity, R.id.menubtn_addplayerdesire);
		assertEquals("number of players: 2", ((TextView) activity.findViewById(R.id.tvAnzahl)).getText());
		assertEquals(List.of("Emile Laurent", "Tom Falke"), names());
		// Sort position 2 puts Tom Falke before Emile Laurent, the reverse of the name order.
		AppRunner.choose((Spinner) activity.findViewById(R.id.spSortings), 2);
		assertEquals(List.of("Tom Falke", "Emile Laurent"), names());

		list().performItemClick(null, 0, 0);
		AppRunner.idle();
		assertEquals("Club: Harbor FC", ((TextView) activity.findViewById(R.id.club)).getText());
	}

	@Test
	public void teamsShowTheNewestOrTheLinkedTeamAndSwitchTeams() {
		AppRunner.menu(activity, R.id.section_teams);
		assertEquals("Teams", activity.getActionBar().getTitle());
		Spinner teams = (Spinner) activity.findViewById(R.id.spTeams);
		// Two teams are stored, and the screen opens on "Team of the week 2" with its five
		// players.
		assertEquals(2, teams.getCount());
		assertEquals("Team of the week 2", teams.getSelectedItem());
		assertEquals(List.of("Carlos Vega", "Diego Santos", "Emile Laurent", "Henri Dubois", "Tom Falke IF"), names());

		AppRunner.choose((Spinner) activity.findViewById(R.id.spSortings), 1);
		AppRunner.choose(teams, 0);
		// Spinner entry 0 is the other team, which holds four players.
		assertEquals(List.of("Tom Falke", "Max Keller", "José Mariño", "Luc Berger"), names());

		tick(1);
		AppRunner.menu(activity, R.id.menubtn_addplayerdesire);
		// Tick row 1, Max Keller, and add him; he is then the first player on the desire list.
		assertEquals("Max Keller", new DatabaseHandler(activity).loadDisirePlayers().get(0).Name);
		AppRunner.menu(activity, R.id.menubtn);
		assertTrue(AppRunner.shown(activity) instanceof PlayerCompareFragment);
		activity.onBackPressed();
		AppRunner.idle();
		list().performItemClick(null, 0, 0);
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof PlayerFragment);

		// A TeamPlayerFragment built with team id 1 opens on that team instead of the default one.
		AppRunner.open(activity, new TeamPlayerFragment(1));
		assertEquals("Team of the week 1", ((Spinner) activity.findViewById(R.id.spTeams)).getSelectedItem());
	}

	@Test
	public void anEmptyTeamOrNoTeamAtAllShowsTheNoPlayerRow() {
		DatabaseHandler db = new DatabaseHandler(activity);
		// Team 3 gets a name but no players; the screen then opens on it, and entry 1 is a team
		// with four rows.
		db.getWritableDatabase().execSQL("INSERT INTO TblTeamBez (TeamId, BezGer, BezEng) VALUES (?, ?, ?)", new Object[] {3, "Leer", "Empty team"});
		AppRunner.menu(activity, R.id.section_teams);
		Spinner teams = (Spinner) activity.findViewById(R.id.spTeams);
		assertEquals("Empty team", teams.getSelectedItem());
		AppRunner.choose(teams, 1);
		assertEquals(4, list().getCount());
		AppRunner.choose(teams, 0);
		// An empty team shows the same placeholder as the desire list, and clicking it keeps the
		// teams screen.
		assertEquals("No player added", list().getAdapter().getItem(0));
		list().performItemClick(null, 0, 0);
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof TeamPlayerFragment);

		// With no teams left at all, the screen still shows the placeholder row instead of
		// failing.
		db.getWritableDatabase().execSQL("DELETE FROM TblTeamBez");
		AppRunner.menu(activity, R.id.section_teams);
		assertEquals("No player added", list().getAdapter().getItem(0));
	}

	@Test
	public void aPlayerListComesBackWhenTheAppIsRestored() {
		AppRunner.menu(activity, R.id.section_search);
		AppRunner.menu(activity, R.id.menubtn);
		// The names are sorted before comparing, because only the same set of rows must come back
		// after the restore, not their order.
		List<String> names = names();
		names.sort(null);
		restore();
		List<String> restored = names();
		restored.sort(null);
		assertEquals(names, restored);
		list().performItemClick(null, 0, 0);
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof PlayerFragment);
	}

	@Test
	public void playerAndNewsRowsTakeAnEmptyListThatGrowsAndTickTheirOwnPlayer() {
		List<Player> players = new ArrayList<Player>();
		// The adapter starts on an empty list, and the players are added later through addAll.
		PlayerAdapter adapter = new PlayerAdapter(activity, R.layout.listrow_player, players);
		ListView view = new ListView(activity);
		view.setAdapter(adapter);
		adapter.addAll(new DatabaseHandler(activity).searchPlayerOverPlayerId("1,2,3,4,5,6,7,8"));
		layOut(view);
		View row = adapter.getView(0, null, view);
		((CheckBox) adapter.getView(1, row, view).findViewById(R.id.selectedPlayer)).performClick();
		assertEquals(List.of(false, true), List.of(players.get(0).selected, players.get(1).selected));

		List<NewsItem> news = new ArrayList<NewsItem>();
		NewsAdapter newsAdapter = new NewsAdapter(activity, R.layout.listrow_news, news);
		view.setAdapter(newsAdapter);
		for (int i = 0; i < 8; i++) {
			NewsItem item = new NewsItem();
			item.titel = "News " + i;
			news.add(item);
		}
		layOut(view);
		// The news adapter must also rebind a recycled row: position 1 must show "News 1", not the
		// title of row 0.
		row = newsAdapter.getView(0, null, view);
		assertEquals("News 1", ((TextView) newsAdapter.getView(1, row, view).findViewById(R.id.titel)).getText());
	}

	/** Lays the list out twice, as the screen does after its data changed, so rows are recycled. */
	private static void layOut(ListView view) {
		// Two passes of notify, measure and layout let the list build rows and then build them
		// again, so the second pass recycles the rows made by the first.
		for (int i = 0; i < 2; i++) {
			((BaseAdapter) view.getAdapter()).notifyDataSetChanged();
			// A fixed 480 by 800 size gives the list room for several rows without a window.
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 480, 800);
		}
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.lvPlayers);
	}

	private List<String> rowTexts(int row) {
		return AppRunner.texts(list().getAdapter().getView(row, null, list()));
	}

	/** Ticks a row's checkbox as the user does. */
	private void tick(int row) {
		// The row is built with a null convertView, so its checkbox is bound to the player at that
		// row.
		View view = list().getAdapter().getView(row, null, list());
		((CheckBox) view.findViewById(R.id.selectedPlayer)).performClick();
	}

	/**
	 * Reads the adapter's items as Player objects in row order, which is the order the sort tests
	 * check.
	 */
	private List<Player> players() {
		List<Player> players = new ArrayList<Player>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			players.add((Player) list().getAdapter().getItem(i));
		}
		return players;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Player p : players()) {
			names.add(p.Name);
		}
		return names;
	}
}
