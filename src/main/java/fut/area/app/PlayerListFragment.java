/*
 * Shows a list of players, sorted by the choice in a spinner, and sends taps and menu actions to a
 * detail screen, a new comparison, or back to a comparison already under way. The mode depends on
 * getPlayersBack: null means browsing, and non-null means picking players to add to that list
 * before popping back. When the screen is recreated, players is reloaded from the database by id,
 * while getPlayersBack goes through the saved state as a serializable value. onCreateView inflates
 * rootView before onActivityCreated looks up the views, and the spinner's listener sorts the list
 * and refreshes it.
 */
package fut.area.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import fut.area.controls.CustomSortSpinner;
import fut.area.data.DatabaseHandler;
import fut.area.model.Player;
import fut.area.model.PlayerAdapter;
import fut.area.model.sort.SortingPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerListFragment extends Fragment {

	/**
	 * The list that is shown and sorted in place; the selected flags on its items drive the
	 * compare and desire actions.
	 */
	List<Player> players;
	View rootView;
	/**
	 * When non-null, taps and the compare button append the selected players here instead of
	 * opening new screens.
	 */
	private List<Player> getPlayersBack = null;
	private DatabaseHandler dbHandler;
	private CustomSortSpinner spSorting;
	private ListView lvPlayers;
	/**
	 * Index of the last sort applied; it changes only when players is non-null.
	 */
	protected int sortPos = 0;

	/**
	 * Used by the platform when it recreates the screen; the lists come back from the saved state.
	 */
	public PlayerListFragment() {
	}

	PlayerListFragment(List<Player> players) {
		this.players = players;
	}

	/**
	 * Picking mode: selected players are appended to getPlayersBack, which the calling screen
	 * passed in.
	 */
	PlayerListFragment(List<Player> players, List<Player> getPlayersBack) {
		this.players = players;
		this.getPlayersBack = getPlayersBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if (savedInstanceState != null) {
			// Splits the comma-joined id string written in onSaveInstanceState, for example
			// "12,40,7", and loads those players again.
			players = new DatabaseHandler(getActivity()).searchPlayerOverPlayerId(savedInstanceState.getString("ids"));
			getPlayersBack = (List<Player>) savedInstanceState.getSerializable("getPlayersBack");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A search lists up to 300 players, too many for the saved state, so they are kept by id.
		List<Integer> ids = new ArrayList<Integer>();
		// players must be set before the state is saved; the ids are collected in list order.
		for (Player p : players) {
			ids.add(p.Id);
		}
		outState.putString("ids", TextUtils.join(",", ids));
		outState.putSerializable("getPlayersBack", (Serializable) getPlayersBack);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.dbHandler = new DatabaseHandler(getActivity());
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.fragment_disire_player_layout,
				null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {

			// Looked up before the sorting spinner, whose listener fills this list.
			lvPlayers = (ListView) rootView.findViewById(R.id.lvPlayers);
			spSorting = (CustomSortSpinner) rootView
					.findViewById(R.id.spSortings);
			spSorting
					.setOnItemSelectedListener(new OnItemSelectedListenerSorting());

			// Selecting the second option lets the sorting listener sort and redraw the list when
			// it fires.
			spSorting
					.setSelection(1);

			lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> parent,
						final View view, final int position, final long id) {
					// Browsing mode: opens the detail screen for the tapped player.
					if (getPlayersBack == null) {
						// Searches by the tapped player's name, then moves the first result whose
						// Name matches exactly to the front. For example, [A, B, C] with B
						// matching becomes [B, A, C] with pos 0. If nothing matches, pos ends
						// equal to the result count.
						List<Player> palyers = dbHandler
								.searchPlayerOverEaId(players.get(position).Name);
						int pos = 0;
						for (Player player : palyers) {
							if (player.Name
									.equals(players.get(position).Name)) {
								palyers.remove(player);
								palyers.add(0, player);
								pos = 0;
								break;
							}
							pos++;
						}
						Fragment mFragment = new PlayerFragment(palyers,
								pos);
						// Added to the back stack under PlayerFragment's class name, so Back
						// returns to this list.
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.container, mFragment,
										PlayerFragment.class.getName())
								.addToBackStack(
										PlayerFragment.class
												.getName())
								.setTransition(
										FragmentTransaction.TRANSIT_FRAGMENT_FADE)
								.commit();
					} else {
						// Picking mode: marks the tapped player selected, then hands it and any
						// players already selected to getPlayersBack.
						players.get(position).selected = true;
						addPlayerToCompareFragment();
					}
				}
			});

			refreshList();
		} catch (final NullPointerException npe) {
			npe.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	protected void refreshList() {
		// A null or empty list shows a single no-data row through a plain ArrayAdapter instead of
		// PlayerAdapter.
		if ((players == null) || (players.size() <= 0)) {
			final ArrayList<String> noItem = new ArrayList<String>();
			noItem.add(getString(R.string.no_data));
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_list_item_1,
					noItem);
			lvPlayers.setAdapter(adapter);
		} else {
			final PlayerAdapter adapter = new PlayerAdapter(getActivity(),
					R.layout.listrow_player, players);
			lvPlayers.setAdapter(adapter);
		}
	}

	public class OnItemSelectedListenerSorting implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view,
				final int position, final long id) {

			if (players != null) {
				// Sorts players in place by the chosen position, then builds a new adapter so the
				// ListView shows the new order.
				SortingPlayer.Sorting(players, position);
				refreshList();
				sortPos = position;
			}

		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
		}
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		try {
			// Relabels the compare button, gives it the compare icon and shows the add-to-desire
			// button; any exception here is swallowed.
			if (menu.findItem(R.id.menubtn) != null) {
				menu.findItem(R.id.menubtn).setTitle(
						getString(R.string.btn_menu_compare));
			}
			menu.findItem(R.id.menubtn)
					.setIcon(R.drawable.compare);
			if (menu.findItem(R.id.menubtn_addplayerdesire) != null) {
				menu.findItem(R.id.menubtn_addplayerdesire)
						.setVisible(true);
			}

		} catch (final Exception e) {

		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		final int id = item.getItemId();
		if (id == R.id.action_settings) {
		} else if (id == R.id.menubtn) {
			// Browsing mode opens a new comparison with the selected players; picking mode appends
			// them to getPlayersBack and goes back.
			if (getPlayersBack == null) {
				loadPlayerCompareFragment();
			} else {
				addPlayerToCompareFragment();
			}

		} else if (id == R.id.menubtn_addplayerdesire) {
			addallPlayerToDesire();
			return super.onOptionsItemSelected(item);

		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void addallPlayerToDesire() {
		// The toast appears only when at least one selected player was inserted; each insert
		// passes zeros for the three extra values.
		boolean addPlayerDesire = false;
		for (Player p : players) {
			if (p.selected) {
				dbHandler.insertPlayerToDesire(p.Id, 0, 0, 0);
				addPlayerDesire = true;
			}
		}
		if (addPlayerDesire) {
			messageAddPlayerToDeisre();
		}

	}

	private void addPlayerToCompareFragment() {
		List<Player> tmpPlayers = new ArrayList<Player>();
		for (Player p : players) {
			if (p.selected) {
				// Appends to the caller's list from the constructor, so the screen reached by the
				// two pops below sees the additions.
				getPlayersBack.add(p);
			}
		}
		// Go back two screens to the compare view
		getActivity().getFragmentManager().popBackStack();
		getActivity().getFragmentManager().popBackStack();
	}

	private void loadPlayerCompareFragment() {
		List<Player> tmpPlayers = new ArrayList<Player>();
		for (Player p : players) {
			if (p.selected) {
				tmpPlayers.add(p);
			}
		}
		// With no selected player, only a toast is shown and the current screen stays.
		if (tmpPlayers.size() > 0) {
			FragmentManager manager = getFragmentManager();
			Fragment mFragment = new PlayerCompareFragment(tmpPlayers, 0);
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.container, mFragment,
					PlayerCompareFragment.class.getName());
			ft.addToBackStack(PlayerCompareFragment.class.getName());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		} else {
			messageNoPlayerFound();
		}
	}

	/**
	 * Both message helpers show a short toast built from a string resource.
	 */
	private void messageNoPlayerFound() {
		final CharSequence text = getString(R.string.message_no_player_to_compare);
		final int duration = Toast.LENGTH_SHORT;
		final Toast toast = Toast.makeText(getActivity(), text, duration);
		toast.show();
	}

	private void messageAddPlayerToDeisre() {
		final CharSequence text = getString(R.string.message_add_desire);
		final int duration = Toast.LENGTH_SHORT;
		final Toast toast = Toast.makeText(getActivity(), text, duration);
		toast.show();
	}
}
