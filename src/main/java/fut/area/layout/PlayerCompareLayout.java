/*
 * Builds a comparison table as the only content of a vertical scroll view. draw rebuilds the whole
 * table from the shared player list, and runs from the constructor and again after each removal.
 * Each head spinner can send its player to the search screen to be replaced, or drop him from the
 * table. Each value row looks up one attribute id in every player and marks the highest value.
 */
package fut.area.layout;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fut.area.app.PlayerCompareFragment;
import fut.area.app.PlayerSearchFragment;
import fut.area.app.R;
import fut.area.controls.PlayerSpinnAdapter;
import fut.area.data.PlayerSpinnItem;
import fut.area.model.Attributes;
import fut.area.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the players side by side, one column each: a spinner with the player's name, change and
 * remove, then his position, his rating and every attribute. The best value of a row is marked.
 */
public class PlayerCompareLayout extends ScrollView {

	/**
	 * This is the caller's own list, not a copy: removals here are seen by the compare fragment
	 * and by the search screen it opens.
	 */
	private final List<Player> players;
	private final PlayerCompareFragment fragment;

	public PlayerCompareLayout(Context context, List<Player> players, PlayerCompareFragment fragment) {
		super(context);
		this.players = players;
		this.fragment = fragment;
		draw();
	}

	private void draw() {
		// A ScrollView accepts only one direct child, so the old table must go before a redraw
		// adds the new one.
		removeAllViews();
		TableLayout table = new TableLayout(getContext());

		TableRow head = new TableRow(getContext());
		// An empty corner cell keeps each spinner above its player's column, because every later
		// row begins with a label cell.
		head.addView(new TextView(getContext()));
		for (int i = 0; i < players.size(); i++) {
			head.addView(createSpinner(i));
		}
		table.addView(head);

		// Skipping the rows when the list is empty avoids players.get(0) on an empty list; only
		// the bare head row is shown then.
		if (players.size() > 0) {
			TableRow row = createRow(getContext().getString(R.string.position));
			for (Player p : players) {
				row.addView(createCell(p.PreferredPosition));
			}
			table.addView(row);

			// The rows follow the attributes of the first player; the rating (id 0) comes first.
			for (Attributes attr : players.get(0).Attributes) {
				table.addView(createValueRow(attr));
			}
		}

		// The table is wrapped so that many player columns can scroll sideways inside the vertical
		// scroll.
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		scroll.addView(table);
		addView(scroll);
	}

	private Spinner createSpinner(final int index) {
		Player player = players.get(index);
		List<PlayerSpinnItem> items = new ArrayList<PlayerSpinnItem>();
		// Entry 0 shows the player's name in his colour; entries 1 and 2 are the change and remove
		// actions in white.
		items.add(new PlayerSpinnItem(player.Name, player.Color));
		items.add(new PlayerSpinnItem(getContext().getString(R.string.change), Color.WHITE));
		items.add(new PlayerSpinnItem(getContext().getString(R.string.remove), Color.WHITE));

		PlayerSpinnAdapter adapter = new PlayerSpinnAdapter(getContext(), R.layout.spinn_player_selected, items);
		adapter.setDropDownViewResource(R.layout.spinn_player);
		Spinner spinner = new Spinner(getContext());
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the player himself, also reported when the spinner is first laid out.
				if (position == 1) {
					players.remove(index);
					// The search puts the picked player back at this index.
					fragment.getFragmentManager().beginTransaction()
							.replace(R.id.container, new PlayerSearchFragment(players, index), PlayerSearchFragment.class.getName())
							.addToBackStack(PlayerSearchFragment.class.getName())
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
							.commit();
				} else if (position == 2) {
					players.remove(index);
					// Redrawing is needed, not just dropping the column: each spinner keeps the
					// index it was built with, and every player after the removed one has moved
					// down by one.
					draw();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return spinner;
	}

	private TableRow createValueRow(Attributes attr) {
		TableRow row = createRow(attr.Bez);
		List<Integer> values = new ArrayList<Integer>();
		// Starting at the smallest int lets the first real value become the best. For values 80,
		// none and 85 the cells read "80", "-", "85", and only 85 is marked.
		int best = Integer.MIN_VALUE;
		for (Player p : players) {
			Integer value = null;
			for (Attributes a : p.Attributes) {
				// A player who lacks this attribute keeps value null and shows "-". If a player
				// has the id twice, the last value is shown, but both count toward best.
				if (a.AttributeId == attr.AttributeId) {
					value = a.Value;
					best = Math.max(best, a.Value);
				}
			}
			values.add(value);
		}
		for (Integer value : values) {
			TextView cell = createCell(value == null ? "-" : String.valueOf(value));
			// The null test must come first: comparing a null Integer with an int would unbox it
			// and throw. Every value equal to the best is marked, so ties all get the mark.
			if (value != null && value == best) {
				cell.setTypeface(null, Typeface.BOLD);
				cell.setBackgroundColor(Color.argb(255, 78, 210, 2));
			}
			row.addView(cell);
		}
		return row;
	}

	private TableRow createRow(String bez) {
		TableRow row = new TableRow(getContext());
		row.addView(createCell(bez));
		return row;
	}

	private TextView createCell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		// The padding is in pixels and is the same on every cell.
		cell.setPadding(10, 5, 10, 5);
		return cell;
	}
}
