/*
 * Shows the players of one team from the local database in a list, with a spinner to switch teams
 * and a sorting spinner that reorders the loaded list in place. onActivityCreated wires both
 * spinners and the list, then makes the first load by team id. After that, the team spinner loads
 * by team name, and each load sorts by the last chosen sorting position before refreshTeamList
 * rebuilds the list adapter. Tapping a row opens a PlayerFragment, and the options menu sends
 * checked players to a compare screen or to the desire list. The field team is shared by the
 * loaders, the sort listener, the row click and the menu actions.
 */
package fut.area.app;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import fut.area.advertsing.AdMobber;
import fut.area.controls.CustomSortSpinner;
import fut.area.controls.customexpandablelist.ExpandableListAdapter;
import fut.area.controls.customexpandablelist.Parent;
import fut.area.data.DataReader;
import fut.area.data.DatabaseHandler;
import fut.area.model.Player;
import fut.area.model.PlayerAdapter;
import fut.area.model.sort.SortingPlayer;

import java.util.ArrayList;
import java.util.List;

@TargetApi(13)
public class TeamPlayerFragment extends Fragment {

	private Spinner spTeams;
	private CustomSortSpinner spSorting;
	private ListView lvPlayers;
	/**
	 * Starts as "Eng" and becomes "Ger" in onCreate when the activity locale is "de".
	 */
	private String LANGUAGE = "Eng";
	/**
	 * Zero means no team chosen yet; onActivityCreated then replaces it with the highest team id
	 * in the database.
	 */
	private int teamId = 0;
	/**
	 * Current list, replaced by each load and sorted in place; list rows, row clicks and menu
	 * actions all index or scan it, so it must match the adapter's order.
	 */
	private List<Player> team;
	/**
	 * When non-null, the compare button appends checked players to this list and pops back twice
	 * instead of opening a new compare screen; loadPlayer also refuses to open a player then.
	 */
	private List<Player> getPlayersBack;
	private AdView ad;
	private AdMobber mob;
	protected ProgressDialog progressDialog;
	/**
	 * Last sorting spinner position, applied to every team loaded afterwards.
	 */
	protected int sortPos = 0;

	private DatabaseHandler dbHandler;
	private DataReader data;

	ExpandableListAdapter mAdapter = null;

	public ArrayAdapter<String> myAdapter;

	public TeamPlayerFragment() {
	}

	/**
	 * The id passed here is kept across recreation only through onSaveInstanceState.
	 */
	public TeamPlayerFragment(int teamid) {
		teamId = teamid;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Writes the shared static title that the activity displays.
		AreaActivity.mTitle = getString(R.string.title_teams);
		if(AreaActivity.localeBez.equals("de"))
			LANGUAGE = "Ger";
		// A saved id overrides whatever the constructor set.
		if(savedInstanceState != null)
			teamId = savedInstanceState.getInt("teamId");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("teamId", teamId);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, 
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		try{
			// Items exist only if the activity's menu declared them; the shared button is
			// relabelled and given the compare icon for this screen.
			if(menu.findItem(R.id.menubtn) != null)
				menu.findItem(R.id.menubtn).setTitle(getString(R.string.btn_menu_compare));
			menu.findItem(R.id.menubtn).setIcon(R.drawable.compare);
			if(menu.findItem(R.id.menubtn_addplayerdesire) != null)
				menu.findItem(R.id.menubtn_addplayerdesire).setVisible(true);
		}catch(Exception e){}
	}

	View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_teamplayer_layout, null);
		
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout);
		mob = new AdMobber();
		ad = mob.createBanner(getActivity());
		// Index 0 puts the banner above the spinners and list.
		if (ad != null)
		layout.addView(ad, 0);

		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		if (mob != null){
			mob = null;
		}
		if (ad != null){
			// Destroying the banner with the view releases the ad before the view is discarded.
			ad.destroy();
			ad = null;
		}
		super.onDestroyView();
	}

	@Override
    public void onViewCreated (View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		try {

			// The handler is created here, so no load can run before the activity exists.
			dbHandler = new DatabaseHandler(getActivity());

			spTeams = (Spinner) rootView.findViewById(R.id.spTeams);
			spSorting = (CustomSortSpinner) rootView.findViewById(R.id.spSortings);

			spSorting.setOnItemSelectedListener(new OnItemSelectedListenerSorting());

			// Example: with no id given and a highest id of 7, team 7 is loaded and preselected.
			int teamIdTmp = dbHandler.getMaxTeamID();
			if(teamId == 0)
				teamId = teamIdTmp;
			String selectedTeam = dbHandler.getTeamBez(teamId);
			List<String> teams = dbHandler.readTeamNamen();

			myAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, teams);
			spTeams.setAdapter(myAdapter);
			// Finds the spinner row whose name equals the team's name; if no name matches, the
			// first row stays selected.
			int pos = 0;
			for (int i = 0; i < teams.size(); i++) {
				if (teams.get(i).equals(selectedTeam)) {
					pos = i;
					break;
				}
			}
			spTeams.setSelection(pos);

			spTeams.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

					TeamPlayerFragment.this.loadTeam((String) parent.getItemAtPosition(position));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			lvPlayers = (ListView) rootView.findViewById(R.id.lvPlayers);
			lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> mainView, View view, int position, long id) {
					// The placeholder row for an empty team is not a player, so clicking it does
					// nothing.
					if(mainView.getItemAtPosition(0).equals(getString(R.string.no_player_added)))
						return;
					int pos = 0;
					// Players are searched by name and the exact match is moved to the front with
					// pos 0; example: results [A, B, C] with B matching become [B, A, C]. If
					// nothing matches, pos ends equal to the list size.
					List<Player> palyers = dbHandler.searchPlayerOverEaId(team.get(position).Name);
					for (Player player : palyers){
						if(player.Name.equals(team.get(position).Name)){
							// Removing during the for-each is followed at once by break, so the
							// iterator is not advanced again.
							palyers.remove(player);
							palyers.add(0, player);
							pos = 0;
							break;
						}
						pos++;
					}
					Fragment mFragment = new PlayerFragment(palyers, pos);
					// Adding to the back stack lets Back return to this team list.
					getFragmentManager().beginTransaction().replace(R.id.container, mFragment, PlayerFragment.class.getName()).addToBackStack(PlayerFragment.class.getName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
				}
			});

			// First load uses the id; the team spinner's listener reloads by name when its
			// selection is reported.
			loadTeam(teamId);

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 int id = item.getItemId();
	        // Settings is consumed here without further action.
	        if (id == R.id.action_settings) {
	            return true;
	        }
	        if (id == R.id.menubtn) {
	        	if(getPlayersBack == null)
	        		loadPlayerCompareFragment();
	        	else
	        		addPlayerToCompareFragment();
	        	return true;
	        }
			// After adding to the desire list this falls through to the superclass result instead
			// of returning true.
			if (id == R.id.menubtn_addplayerdesire) {
				addallPlayerToDesire();
			}
	        return super.onOptionsItemSelected(item);
	}

	/**
	 * Inserts each checked player into the desire list with three zero values; the toast appears
	 * only if at least one was inserted.
	 */
	private void addallPlayerToDesire(){
		boolean addPlayerDesire = false;
		for(Player p : team){
			if(p.selected) {
				dbHandler.insertPlayerToDesire(p.Id, 0, 0, 0);
				addPlayerDesire = true;
			}
		}
		if(addPlayerDesire)
		messageAddPlayerToDeisre();
	}

	/**
	 * Appends checked players to the caller's list, then pops two back-stack entries to return
	 * past the intermediate screen.
	 */
	private void addPlayerToCompareFragment(){
		ArrayList<Player> tmpPlayers = new ArrayList<Player>();
		for(Player p : team){
			if(p.selected) {
				getPlayersBack.add(p);
			}
		}
		getActivity().getFragmentManager().popBackStack();
		getActivity().getFragmentManager().popBackStack();
	}

	/**
	 * Opens the compare screen only when at least one player is checked, otherwise shows the
	 * not-found toast.
	 */
	private void loadPlayerCompareFragment(){
		ArrayList<Player> tmpPlayers = new ArrayList<Player>();
		for(Player p : team){
			if(p.selected) {
				tmpPlayers.add(p);
			}
		}
		if(tmpPlayers.size() > 0) {
			FragmentManager manager = getFragmentManager();
			Fragment mFragment = new PlayerCompareFragment(tmpPlayers, 0);
			FragmentTransaction ft = manager.beginTransaction();

			ft.replace(R.id.container, mFragment, PlayerCompareFragment.class.getName());
			ft.addToBackStack(PlayerCompareFragment.class.getName());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
		else
			messageNoPlayerFound();
	}

	private void messageAddPlayerToDeisre(){
		CharSequence text = getString(R.string.message_add_desire);
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(getActivity(), text, duration);
		toast.show();
	}

	/**
	 * Loads players for an empty team name and sorts them off the UI thread, while a cancelable
	 * progress dialog is shown.
	 */
	public class SearchDatabase extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// start showing progress dialog in onPreExecute()
			progressDialog = ProgressDialog.show(getActivity(), getString(R.string.search), getString(R.string.wait) + "...", true, true);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// when we are done, we dismiss the progress dialog
			progressDialog.dismiss();
			// The list is a view, so it is filled here on the UI thread.
			refreshTeamList();
		}

		@Override
		protected Long doInBackground(Object... params) {
			// Runs on a background thread, so only data work happens here.
			team = dbHandler.getTeamPlayers("");
			SortingPlayer.Sorting(team, sortPos);
			return null;
		}
	}

	/**
	 * Used by the team spinner, which supplies the team's display name.
	 */
	private void loadTeam(String Teamname){
		this.team = dbHandler.getTeamPlayers(Teamname);
		SortingPlayer.Sorting(team, sortPos);
		refreshTeamList();
	}

	/**
	 * Used for the first load, where only the id is known.
	 */
	private void loadTeam(int Teamid){
		this.team = dbHandler.getTeamPlayers(Teamid);
		SortingPlayer.Sorting(team, sortPos);
		refreshTeamList();
	}

	/**
	 * An empty team shows one no_player_added row, which the row click ignores.
	 */
	protected void refreshTeamList(){
		if(team.size() > 0) {
			PlayerAdapter adapter = new PlayerAdapter(getActivity(),
					R.layout.listrow_player, team);
			lvPlayers.setAdapter(adapter);
		}
		else {
			List<String> noItem = new ArrayList<String>();
			noItem.add(getString(R.string.no_player_added));
			lvPlayers.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, noItem));
		}
	}

	/**
	 * Returns "1,2,3" unless a platform id above zero is set; example: PLATTFORM_ID 2 gives "2".
	 */
	private String getPlattformIDS(){
		String ids = "1,2,3";
		if (AreaActivity.PLATTFORM_ID > 0) {
			ids = String.valueOf(AreaActivity.PLATTFORM_ID);
		}
		return ids;
	}

	/**
	 * Moves the exact name match to the front like the row click does, then opens it only when
	 * results exist and no compare list is waiting; otherwise it shows a toast.
	 */
	private void loadPlayer(String playerName){
		int pos = 0;
		List<Player> palyers = dbHandler.searchPlayerOverEaId(playerName);
		for (Player player : palyers){
			if(player.Name.equals(playerName)){
				palyers.remove(player);
				palyers.add(0, player);
				pos = 0;
				break;
			}
			pos++;
		}
		if(palyers.size() > 0 && getPlayersBack == null) {
			Fragment mFragment = new PlayerFragment(palyers, pos);
			getFragmentManager().beginTransaction().replace(R.id.container, mFragment, PlayerFragment.class.getName()).addToBackStack(PlayerFragment.class.getName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
		}
		else
			messageNoPlayerFound();
	}

	private void messageNoPlayerFound(){
		// Fixed English text, not taken from string resources.
		CharSequence text = "No Player found!";
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(getActivity(), text, duration);
		toast.show();
	}

	/**
	 * Stores the groups in the activity's static field and shows them in the expandable list; null
	 * input changes nothing.
	 */
	private void loadItems(ArrayList<Parent> newParent) {
		if (newParent != null) {
			AreaActivity.parents = newParent;

			mAdapter = new ExpandableListAdapter(
					getActivity(),
					AreaActivity.parents,
					getActivity());
			lv.setAdapter(mAdapter);
		}
	}

	//Ersetzen von ' um keine sqlite-Fehler zu bekommen
	private String setSearchStringKorrekt(String value){
		// Example: O'Neil becomes O''Neil.
		return value.replace("'", "''");
	}

	/**
	 * Sorts the already loaded list in place and redraws it, remembering the position for later
	 * team loads; it does nothing before the first load.
	 */
	public class OnItemSelectedListenerSorting implements AdapterView.OnItemSelectedListener  {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			if(team == null)
				return;
			SortingPlayer.Sorting(team, position);
			refreshTeamList();
			sortPos = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	List<Player> list;
	ExpandableListView lv;
}
