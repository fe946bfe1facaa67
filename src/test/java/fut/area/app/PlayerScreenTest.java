/*
 * Drives the player screen, its price graphs and the compare screen through the activity inherited
 * from AppRunner. Each player is reached by typing a name into the search screen and taking the
 * first suggestion. The private helpers read results back out of the view tree: the header
 * spinners of the compare table, table rows, and the image backgrounds of the star and work-rate
 * layouts. Some tests change AreaActivity.PLATTFORM_ID, a static field, to change which platforms
 * the graph screen draws.
 */
package fut.area.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.google.android.gms.ads.AdView;

import fut.area.data.DatabaseHandler;
import fut.area.data.PlayerSpinnItem;
import fut.area.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest extends AppRunner {

	@Test
	public void playerScreenShowsThePlayersData() {
		openFromSearch("Tom Falke");
		assertEquals(Color.argb(80, 166, 133, 3), ((ColorDrawable) activity.findViewById(R.id.view1).getBackground()).getColor());
		assertEquals("Nation: Germany", text(R.id.nation));
		assertEquals("League: North League", text(R.id.league));
		assertEquals("Club: Harbor FC", text(R.id.club));
		assertEquals("Position: ST", text(R.id.position));
		assertEquals("Foot: Right", text(R.id.foot));
		// age() recomputes the expected value from today, so this assertion holds on whatever day
		// the test runs.
		assertEquals("Age: " + age(1994, Calendar.MAY, 10), text(R.id.age));
		assertEquals("Height: 185", text(R.id.height));
		assertEquals("Weight: 80", text(R.id.weight));
		// Each price row shows a range whose upper bound is ten times its lower bound, here 31,000
		// to 310,000.
		assertEquals("PSN price range: 31,000 - 310,000", rowText(R.id.tblPrice, 0));
		assertEquals("  Speedster", rowText(R.id.tlValuesSpecials, 1));
		assertEquals("  Finesse shot", rowText(R.id.tlValuesTraits, 0));
		assertTrue(activity.findViewById(73) instanceof AdView);
		assertTrue(activity.findViewById(74) instanceof AdView);
	}

	@Test
	public void starsWorkRatesPricesAndValueTablesFollowTheData() {
		openFromSearch("Tom Falke");
		// images() skips each layout's first child, so these lists hold only the icons: two
		// work-rate icons, then five stars with the filled ones first.
		assertEquals(List.of(R.drawable.wrohight, R.drawable.wrdlow), images(R.id.layoutWr));
		assertEquals(List.of(R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.starblank), images(R.id.layoutSkill));
		assertEquals(List.of(R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.star, R.drawable.starblank), images(R.id.layoutWeakFoot));
		// The table has three platform price rows plus a final row, whose first child is the
		// button graph() clicks.
		assertEquals(4, ((TableLayout) activity.findViewById(R.id.tblPrice)).getChildCount());
		assertEquals("XBOX price range: 62,000 - 620,000", rowText(R.id.tblPrice, 1));
		assertEquals("PC price range: 93,000 - 930,000", rowText(R.id.tblPrice, 2));
		assertTrue(rowText(R.id.tlValuesDefault, 0).contains("Rating"));
		assertTrue(rowText(R.id.tlValuesDefault, 0).contains("Pace"));

		openFromSearch("Max Keller");
		// A different player gets a three-row default table with a different first attribute, so
		// the table follows the player's data rather than a fixed layout.
		assertEquals(3, ((TableLayout) activity.findViewById(R.id.tlValuesDefault)).getChildCount());
		assertTrue(rowText(R.id.tlValuesDefault, 0).contains("Diving"));
		assertEquals(List.of(R.drawable.star, R.drawable.starblank, R.drawable.starblank, R.drawable.starblank, R.drawable.starblank), images(R.id.layoutSkill));
		// A player without specials gets a single placeholder row.
		assertEquals("  No specials", rowText(R.id.tlValuesSpecials, 0));
	}

	@Test
	public void versionSpinnerSwitchesToTheOtherVersion() {
		openFromSearch("Tom Falke");
		Spinner versions = (Spinner) activity.findViewById(R.id.name);
		assertEquals(2, versions.getCount());
		// Selecting position 1 shows the other version and changes its price row. Afterwards the
		// version on screen is read from spinner position 0.
		versions.setSelection(1);
		AppRunner.idle();
		assertEquals("PSN price range: 33,000 - 330,000", rowText(R.id.tblPrice, 0));
		assertEquals("Tom Falke IF", selectedName());
		// The menu button opens compare for the version on screen, with the search screen shown on
		// top. Going back leaves the compare table with that one player.
		AppRunner.menu(activity, R.id.menubtn);
		activity.onBackPressed();
		AppRunner.idle();
		assertEquals(List.of("Tom Falke IF"), comparedNames());
	}

	@Test
	public void aPlayerOpenedAtAnotherVersionIsTheOneSavedAndCompared() {
		List<Player> versions = new DatabaseHandler(activity).searchPlayerOverEaId("Tom Falke");
		// Opening the fragment directly at index 1 of the version list must make that version the
		// one shown, the one stored in the desire list and the one compared.
		AppRunner.open(activity, new PlayerFragment(versions, 1));
		assertEquals("Tom Falke IF", selectedName());
		AppRunner.menu(activity, R.id.menubtn_addplayerdesire);
		assertEquals("Tom Falke IF", new DatabaseHandler(activity).loadDisirePlayers().get(0).Name);
		AppRunner.menu(activity, R.id.menubtn);
		activity.onBackPressed();
		AppRunner.idle();
		assertEquals(List.of("Tom Falke IF"), comparedNames());
	}

	@Test
	public void screensComeBackWhenTheAppIsRestored() {
		openFromSearch("Tom Falke");
		// graph() opens the price history before restore(). The restored state must bring back the
		// graph screen and, after back, the player screen beneath it.
		graph();
		restore();
		assertEquals("PS - Tom Falke", ((XYPlot) activity.findViewById(R.id.psPlot)).getTitleWidget().getText());
		activity.onBackPressed();
		AppRunner.idle();
		assertEquals("Tom Falke", selectedName());

		// The chosen version must also survive a restore.
		AppRunner.choose((Spinner) activity.findViewById(R.id.name), 1);
		restore();
		assertEquals("Tom Falke IF", selectedName());

		AppRunner.menu(activity, R.id.menubtn);
		activity.onBackPressed();
		AppRunner.idle();
		restore();
		assertEquals(List.of("Tom Falke IF"), comparedNames());
		// On the compare screen the menu button opens the search. After recreate, app.get()
		// returns the new activity instance, and the pick must add to the kept compare list rather
		// than start a new one.
		AppRunner.menu(activity, R.id.menubtn);
		app.recreate();
		activity = app.get();
		AppRunner.idle();
		pick("Laurent");
		assertEquals(List.of("Tom Falke IF", "Emile Laurent"), comparedNames());
	}

	@Test
	public void menuAddsThePlayerToTheDesireListAndOpensCompare() {
		openFromSearch("Max Keller");
		AppRunner.menu(activity, R.id.menubtn_addplayerdesire);
		// Adding to the desire list confirms with a toast and stores the player, which a new
		// DatabaseHandler reads back.
		assertEquals("Added to the desire list", ShadowToast.getTextOfLatestToast());
		assertEquals("Max Keller", new DatabaseHandler(activity).loadDisirePlayers().get(0).Name);

		AppRunner.menu(activity, R.id.menubtn);
		pick("Laurent");
		assertEquals(List.of("Max Keller", "Emile Laurent"), comparedNames());
	}

	@Test
	public void priceHistoryShowsAGraphPerAllowedPlatformWithHistory() {
		openFromSearch("Tom Falke");
		graph();
		// With the platform setting the test starts with, all three plots exist. The PS plot holds
		// two series of four points each.
		XYPlot ps = (XYPlot) activity.findViewById(R.id.psPlot);
		assertEquals("PS - Tom Falke", ps.getTitleWidget().getText());
		assertEquals(2, ps.getSeriesSet().size());
		for (XYSeries series : ps.getSeriesSet()) {
			assertEquals(4, series.size());
			// The fourth point's x value must lie within 60,000 ms of the current time.
			assertTrue(System.currentTimeMillis() - series.getX(3).longValue() < 60000);
		}
		assertNotNull(activity.findViewById(R.id.xboxPlot));
		assertNotNull(activity.findViewById(R.id.pcPlot));
		activity.onBackPressed();
		AppRunner.idle();

		// With PLATTFORM_ID set to 2, only the XBOX plot is built.
		AreaActivity.PLATTFORM_ID = 2;
		graph();
		assertNull(activity.findViewById(R.id.psPlot));
		assertNotNull(activity.findViewById(R.id.xboxPlot));
		assertNull(activity.findViewById(R.id.pcPlot));
		activity.onBackPressed();
		AppRunner.idle();

		AreaActivity.PLATTFORM_ID = 4;
		// With PLATTFORM_ID set to 4, this player gets a PS plot but no PC plot.
		openFromSearch("José Mariño");
		graph();
		assertNull(activity.findViewById(R.id.pcPlot));
		assertNotNull(activity.findViewById(R.id.psPlot));

		// A player without price history shows a "No data" text in place of plots.
		openFromSearch("Luc Berger");
		graph();
		assertTrue(AppRunner.texts(activity.findViewById(R.id.view)).contains("No data"));
	}

	@Test
	public void compareShowsPlayersSideBySideWithAddChangeAndRemove() {
		openFromSearch("Max Keller");
		AppRunner.menu(activity, R.id.menubtn);
		pick("Laurent");
		assertEquals(List.of("Max Keller", "Emile Laurent"), comparedNames());

		AppRunner.menu(activity, R.id.menubtn);
		// Ticking the first filter group and typing into its fifth child narrows the search. The
		// next menu press runs the search and shows the result list.
		AreaActivity.parents.get(0).setChecked(true);
		AreaActivity.parents.get(0).getChildren().get(4).setEditText("Riverside");
		AppRunner.menu(activity, R.id.menubtn);
		// The test does not rely on the order of the results. The click goes to row 0 or row 1,
		// whichever holds the wanted player, so that player must be in one of the first two rows.
		PlayerListFragment list = (PlayerListFragment) AppRunner.shown(activity);
		((ListView) activity.findViewById(R.id.lvPlayers)).performItemClick(null, list.players.get(0).Name.equals("Luc Berger") ? 0 : 1, 0);
		AppRunner.idle();
		assertEquals(List.of("Max Keller", "Emile Laurent", "Luc Berger"), comparedNames());

		TableLayout table = compareTable();
		// Row 2 of the compare table is the rating row. Column 0 holds the label, and columns 1 to
		// 3 follow the players in header order.
		TableRow rating = (TableRow) table.getChildAt(2);
		assertEquals("Rating", ((TextView) rating.getChildAt(0)).getText());
		assertEquals(List.of("85", "90", "72"), AppRunner.texts(rating).subList(1, 4));
		// Only the best value gets a background: of 85, 90 and 72, only the cell with 90 (column
		// 2) is marked.
		assertNotNull(rating.getChildAt(2).getBackground());
		assertNull(rating.getChildAt(1).getBackground());
		assertNull(rating.getChildAt(3).getBackground());

		// Position 1 in the first column's spinner leads to the search. The picked player then
		// takes over that column while the other columns stay.
		AppRunner.choose(spinner(0), 1);
		pick("Vega");
		assertEquals(List.of("Carlos Vega", "Emile Laurent", "Luc Berger"), comparedNames());

		// Position 2 in the second column's spinner drops that player, leaving two columns.
		AppRunner.choose(spinner(1), 2);
		assertEquals(List.of("Carlos Vega", "Luc Berger"), comparedNames());
	}

	private void pick(String name) {
		// Works like openFromSearch, except that it uses the search screen already on top instead
		// of opening it from the menu.
		PlayerSearchFragment search = (PlayerSearchFragment) AppRunner.shown(activity);
		search.acName.setText(name);
		search.acName.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppRunner.idle();
	}

	private TableLayout compareTable() {
		// The compare fragment's root holds a scrolling container whose first child is the table.
		// The assertion reports a wrong screen before the casts are reached.
		assertTrue(AppRunner.shown(activity) instanceof PlayerCompareFragment);
		ViewGroup scroll = (ViewGroup) ((ViewGroup) AppRunner.shown(activity).getView()).getChildAt(0);
		return (TableLayout) scroll.getChildAt(0);
	}

	private Spinner spinner(int column) {
		// Column 0 of the header row is skipped, so column n maps to child n + 1, matching
		// comparedNames().
		return (Spinner) ((TableRow) compareTable().getChildAt(0)).getChildAt(column + 1);
	}

	private List<String> comparedNames() {
		List<String> names = new ArrayList<String>();
		TableRow head = (TableRow) compareTable().getChildAt(0);
		for (int i = 1; i < head.getChildCount(); i++) {
			// Item 0 of each header spinner is the player in that column.
			names.add(((PlayerSpinnItem) ((Spinner) head.getChildAt(i)).getItemAtPosition(0)).name);
		}
		return names;
	}

	private void openFromSearch(String name) {
		AppRunner.menu(activity, R.id.section_search);
		PlayerSearchFragment search = (PlayerSearchFragment) AppRunner.shown(activity);
		search.acName.setText(name);
		search.acName.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppRunner.idle();
	}

	private void graph() {
		TableLayout prices = (TableLayout) activity.findViewById(R.id.tblPrice);
		// The graph button is the first child of the price table's last row, which follows the
		// platform rows.
		TableRow last = (TableRow) prices.getChildAt(prices.getChildCount() - 1);
		((Button) last.getChildAt(0)).performClick();
		AppRunner.idle();
	}

	private String selectedName() {
		Spinner versions = (Spinner) activity.findViewById(R.id.name);
		// Item 0 is read rather than the selection, because the tests expect the shown version to
		// sit at position 0 after a switch.
		return ((PlayerSpinnItem) versions.getItemAtPosition(0)).name;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String rowText(int table, int row) {
		// The texts of all views in the row are joined with no separator, so label and value read
		// as one string, leading spaces included.
		return String.join("", AppRunner.texts(((TableLayout) activity.findViewById(table)).getChildAt(row)));
	}

	private List<Integer> images(int layout) {
		List<Integer> images = new ArrayList<Integer>();
		ViewGroup group = (LinearLayout) activity.findViewById(layout);
		// Child 0 is skipped. Each remaining child's background reports the resource id it was
		// created from.
		for (int i = 1; i < group.getChildCount(); i++) {
			images.add(shadowOf(group.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		return images;
	}

	/**
	 * Counts whole years: the year difference, less one if this year's birthday is still ahead.
	 * Calendar.MONTH is zero-based like Calendar.MAY, so a current month of MARCH (2) is below MAY
	 * (4) and takes a year off. Within MAY itself, only a day before the birthday does.
	 */
	private static int age(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		if (now.get(Calendar.MONTH) < month || (now.get(Calendar.MONTH) == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}
}
