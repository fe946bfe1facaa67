/*
 * Exercises the player search screen, which the @Before method opens before each test. Filters
 * live in AreaActivity.parents, a list of groups that each hold children. filter() ticks a group
 * and returns one of its children. search() presses the menu button, collects the names in the
 * result list and goes back, so the search screen is ready for the next call. Only ticked groups
 * take part, and children are cleared between checks wherever an earlier filter would otherwise
 * narrow a later result.
 */
package fut.area.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import fut.area.controls.customexpandablelist.Child;
import fut.area.controls.customexpandablelist.Parent;
import fut.area.data.DatabaseHandler;
import fut.area.model.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRunner {

	/**
	 * These are indices into AreaActivity.parents, matching the first four group names asserted in
	 * byFiltersCountsTickedGroupsOnlyAndKeepsTheFilters.
	 */
	private static final int GENERAL = 0, PROPERTIES = 1, PRICE = 2, DEFAULT = 3;

	@Before
	public void openSearch() {
		AppRunner.menu(activity, R.id.section_search);
	}

	@Test
	public void byNameSuggestsTheDatabasesMatchesAndOpensThePickedPlayer() {
		PlayerSearchFragment search = (PlayerSearchFragment) AppRunner.shown(activity);
		// Typing fills search.item with the matching names. A match may lie inside a name, and a
		// query without an accent still finds a name that has one.
		search.acName.setText("alk");
		assertArrayEquals(new String[] {"Tom Falke", "Tom Falke IF"}, search.item);
		assertEquals(2, search.acName.getAdapter().getCount());
		search.acName.setText("Marino");
		assertArrayEquals(new String[] {"José Mariño"}, search.item);
		search.acName.setText("Veg");
		assertArrayEquals(new String[] {"Carlos Vega"}, search.item);

		search.acName.setText("Tom Falke");
		// Choosing the first suggestion opens the player screen with both versions in its spinner.
		search.acName.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof PlayerFragment);
		assertEquals(2, ((Spinner) activity.findViewById(R.id.name)).getCount());
	}

	@Test
	public void byFiltersCountsTickedGroupsOnlyAndKeepsTheFilters() {
		ExpandableListView tree = (ExpandableListView) activity.findViewById(R.id.lvExp);
		assertEquals(Arrays.asList("General", "Player properties", "Prices", "Default", "Goalkeeping", "Physical", "Mental", "Technical"), groupNames());
		assertEquals(8, tree.getExpandableListAdapter().getGroupCount());

		// Text in an unticked group is ignored, so all 12 players come back until the group is
		// ticked.
		filter(GENERAL, 2).setEditText("Spain");
		AreaActivity.parents.get(GENERAL).setChecked(false);
		assertEquals(12, search().size());

		AreaActivity.parents.get(GENERAL).setChecked(true);
		assertEquals(names("Carlos Vega", "Diego Santos", "José Mariño", "Pablo Ruiz"), search());
		// The group object must be the same one after leaving and reopening the search, so filters
		// persist across visits.
		Parent general = AreaActivity.parents.get(GENERAL);
		activity.onBackPressed();
		AppRunner.menu(activity, R.id.section_search);
		assertSame(general, AreaActivity.parents.get(GENERAL));

		// This filter combined with the country filter matches nobody. No result list appears; a
		// toast is shown and the search screen stays, so search() returns an empty list.
		filter(GENERAL, 4).setEditText("Riverside");
		assertEquals(Collections.emptyList(), search());
		assertEquals("No Player found!", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRunner.shown(activity) instanceof PlayerSearchFragment);
	}

	@Test
	public void anEmptySearchListsThePlayersBestRatedFirst() {
		AppRunner.menu(activity, R.id.menubtn);
		PlayerListFragment list = (PlayerListFragment) AppRunner.shown(activity);
		// An empty search lists all 12 players, with the best rated in the first row.
		assertEquals(12, list.players.size());
		assertEquals("Carlos Vega", list.players.get(0).Name);
	}

	@Test
	public void levelAndPositionFiltersMatchTheirGroups() {
		Child level = filter(GENERAL, 0);
		// Each spinner position selects a different set. The expected lists are the sorted names
		// that search() returns.
		level.setSpinnerPos(1);
		assertEquals(names("Diego Santos", "Henri Dubois", "José Mariño", "Max Keller", "Tom Falke"), search());
		level.setSpinnerPos(4);
		assertEquals(names("Tom Falke IF"), search());
		// Resetting the level spinner keeps it from narrowing the position checks, while the group
		// stays ticked.
		level.setSpinnerPos(0);

		Child position = filter(GENERAL, 1);
		position.setSpinnerPos(1);
		assertEquals(names("Max Keller"), search());
		position.setSpinnerPos(4);
		assertEquals(names("Emile Laurent", "Pablo Ruiz", "Tom Falke", "Tom Falke IF"), search());
		position.setSpinnerPos(21);
		assertEquals(names("Emile Laurent", "Tom Falke", "Tom Falke IF"), search());
	}

	@Test
	public void propertyFiltersMatchWorkRatesStarsFootAndRanges() {
		Child wrOff = filter(PROPERTIES, 0);
		wrOff.setSpinnerPos(3);
		assertEquals(names("Carlos Vega", "Emile Laurent", "Pablo Ruiz", "Tom Falke", "Tom Falke IF"), search());
		// clearAllValues empties the child while its group stays ticked, so the next property
		// check starts unfiltered.
		wrOff.clearAllValues();
		Child wrDef = filter(PROPERTIES, 1);
		wrDef.setSpinnerPos(3);
		assertEquals(names("Diego Santos", "Jonas Weber", "Luc Berger"), search());
		wrDef.clearAllValues();

		Child skill = filter(PROPERTIES, 2);
		skill.setRatingStar(5);
		assertEquals(names("Carlos Vega", "José Mariño"), search());
		skill.clearAllValues();
		Child weakFoot = filter(PROPERTIES, 3);
		weakFoot.setRatingStar(4);
		assertEquals(names("Carlos Vega", "Emile Laurent", "Tom Falke", "Tom Falke IF"), search());
		weakFoot.clearAllValues();

		Child foot = filter(PROPERTIES, 4);
		foot.setSpinnerPos(2);
		assertEquals(names("Felix Brandt", "José Mariño", "Pablo Ruiz"), search());
		foot.clearAllValues();

		Child height = filter(PROPERTIES, 6);
		height.setValueFrom("185");
		height.setValueTo("190");
		assertEquals(names("Emile Laurent", "Luc Berger", "Tom Falke", "Tom Falke IF"), search());
		height.clearAllValues();
		Child weight = filter(PROPERTIES, 7);
		weight.setValueTo("68");
		assertEquals(names("José Mariño", "Pablo Ruiz"), search());
		weight.clearAllValues();

		// The age filter is checked against the data itself. The expected names are those whose
		// birth date lies between 30 and 20 years ago, both ends included.
		List<Player> all = new DatabaseHandler(activity).searchPlayerResources("", "");
		Child age = filter(PROPERTIES, 5);
		age.setValueFrom("20");
		age.setValueTo("30");
		List<String> expected = new ArrayList<String>();
		SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd");
		for (Player p : all) {
			// Both sides are yyyy-MM-dd strings. Because the fields are zero-padded and
			// fixed-width, string order matches date order, e.g. "1999-12-31" sorts before
			// "2000-01-05".
			if (stored.format(p.Birthdate).compareTo(yearsAgo(30)) >= 0 && stored.format(p.Birthdate).compareTo(yearsAgo(20)) <= 0) {
				expected.add(p.Name);
			}
		}
		Collections.sort(expected);
		// The check only means something if the filter keeps some players but not all of them.
		assertTrue(expected.size() > 0 && expected.size() < all.size());
		assertEquals(expected, search());
	}

	@Test
	public void priceAndAttributeRangesMatchTogether() {
		Child minPrice = filter(PRICE, 0);
		minPrice.setValueFrom("30000");
		// The minimum price is checked against the platform set in PLATTFORM_ID: with 1, five
		// players reach 30,000, and with 4, ten do.
		AreaActivity.PLATTFORM_ID = 1;
		assertEquals(names("Carlos Vega", "Emile Laurent", "Max Keller", "Tom Falke", "Tom Falke IF"), search());
		AreaActivity.PLATTFORM_ID = 4;
		assertEquals(10, search().size());
		minPrice.clearAllValues();

		// Range filters in one group combine, so both minimums must hold.
		Child pace = filter(DEFAULT, 1);
		pace.setValueFrom("85");
		Child passing = filter(DEFAULT, 3);
		passing.setValueFrom("80");
		assertEquals(names("Carlos Vega", "Emile Laurent"), search());
		passing.clearAllValues();

		// The pace minimum is still set, so turning the price filter back on keeps only players
		// meeting both. They are a subset of the five from the first price check.
		AreaActivity.PLATTFORM_ID = 1;
		minPrice.setValueFrom("30000");
		assertEquals(names("Carlos Vega", "Emile Laurent", "Tom Falke", "Tom Falke IF"), search());
	}

	@Test
	@Config(qualifiers = "de")
	public void underAGermanLocaleTheGermanColumnsMatch() {
		// Under a German locale the group names are German, and the German country name must match
		// the country column.
		assertTrue(groupNames().contains("Standard"));
		filter(GENERAL, 2).setEditText("Spanien");
		filter(PROPERTIES, 4).setSpinnerPos(2);
		assertEquals(names("José Mariño", "Pablo Ruiz"), search());
		filter(DEFAULT, 1).setValueFrom("79");
		assertEquals(names("José Mariño"), search());
	}

	@Test
	public void priceSearchScreenSuggestsNamesAndShowsTheFilterTree() {
		AppRunner.menu(activity, R.id.section_pricesearch);
		PriceSearchFragment prices = (PriceSearchFragment) AppRunner.shown(activity);
		// The price search screen suggests names the same way as the player search and shows the
		// same eight groups.
		prices.acName.setText("Falke");
		assertArrayEquals(new String[] {"Tom Falke", "Tom Falke IF"}, prices.item);
		assertEquals(2, prices.acName.getAdapter().getCount());
		ExpandableListView tree = (ExpandableListView) activity.findViewById(R.id.lvExp);
		assertEquals(8, tree.getExpandableListAdapter().getGroupCount());
	}

	private List<String> groupNames() {
		List<String> names = new ArrayList<String>();
		for (Parent p : AreaActivity.parents) {
			names.add(p.getName());
		}
		return names;
	}

	private Child filter(int group, int child) {
		// Ticking the group is what makes the returned child count in a search.
		Parent parent = AreaActivity.parents.get(group);
		parent.setChecked(true);
		return parent.getChildren().get(child);
	}

	/** Runs the search with the menu button and gives the names found, sorted. */
	private List<String> search() {
		// A result list only appears when something matched. With no match, found stays empty and
		// no back press is needed.
		AppRunner.menu(activity, R.id.menubtn);
		Fragment shown = AppRunner.shown(activity);
		List<String> found = new ArrayList<String>();
		if (shown instanceof PlayerListFragment) {
			for (Player p : ((PlayerListFragment) shown).players) {
				found.add(p.Name);
			}
			activity.onBackPressed();
			AppRunner.idle();
		}
		// Sorting lets tests compare against alphabetical lists whatever order the results come
		// in.
		Collections.sort(found);
		return found;
	}

	private static List<String> names(String... names) {
		return Arrays.asList(names);
	}

	private static String yearsAgo(int years) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -years);
		// Returns today's date moved back by whole years, in the stored yyyy-MM-dd form.
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
}
