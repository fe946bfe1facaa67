/*
 * Lists the players stored as desired in the database and lets the user sort, open, compare or
 * delete them. onCreateView creates the DatabaseHandler and inflates the layout, then
 * onActivityCreated finds the views, attaches the sort and click listeners and loads the list, so
 * both must exist before any reload. The players field is shared by the sort spinner, the click
 * handler and both menu actions. Selected players are either passed to PlayerCompareFragment or
 * removed from the desire table.
 */
package fut.area.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fut.area.controls.CustomSortSpinner;
import fut.area.data.DatabaseHandler;
import fut.area.model.Player;
import fut.area.model.PlayerAdapter;
import fut.area.model.sort.SortingPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerDisireListFragment extends Fragment{
	
	
	private TextView mgePlayers;
	private ListView lvPlayers;
	private PlayerAdapter adapter;	
	/**
	 * Last position chosen on the sort spinner, reapplied by every reload.
	 */
	protected int sortPos = 0;	
	private CustomSortSpinner spSorting;
	private DatabaseHandler dbHandler;
	List<Player> players;
	View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		dbHandler = new DatabaseHandler(getActivity());
		rootView = inflater.inflate(R.layout.fragment_disire_player_layout, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try{
			
			mgePlayers = (TextView)rootView.findViewById(R.id.tvAnzahl);
			
			
			spSorting = (CustomSortSpinner) rootView.findViewById(R.id.spSortings); 
    	    spSorting.setOnItemSelectedListener(new OnItemSelectedListenerSorting());
			
			
			
			lvPlayers = (ListView)rootView.findViewById(R.id.lvPlayers);			
			lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// An empty list shows a single placeholder string instead of players, so a
					// click on that row opens nothing.
					if(!parent.getItemAtPosition(0).
		   	    			equals(getString(R.string.no_player_added))){
						
						
						int pos = 0;
			   	    	// The clicked player's Name is used to look up the matching database rows
			   	    	// for the detail screen.
			   	    	List<Player> palyers = dbHandler.searchPlayerOverEaId(players.get(position).Name);
						// Move the clicked player to the front of the result list
						for(Player player: palyers){
							if(player.Name.equals(players.get(position).Name)){
								// The loop breaks right after the removal, so iteration never
								// continues over the changed list; the match moves to index 0 and
								// pos is reset, e.g. a match found at index 2 ends with pos 0.
								palyers.remove(player);
								palyers.add(0, player);
								pos=0;
								break;
							}
							pos++;
						}
			   	    	
						
						// The detail fragment goes on the back stack so Back returns to this list.
						Fragment mFragment = new PlayerFragment(palyers,pos);
				   	    getFragmentManager().beginTransaction()
				   	    .replace(R.id.container, mFragment, PlayerFragment.class.getName())
				   	    .addToBackStack(PlayerFragment.class.getName())
				   	    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				   	    .commit();
			   	    }
				}
			});		
			
			
			
			loadListAdapter();
		}catch (NullPointerException e) {
			e.printStackTrace();
        }catch (Exception e) {
			e.printStackTrace();
		}
	}


	protected void loadListAdapter(){
		
		// Each call replaces players with a new read from the database, so deleted rows disappear
		// at once.
		players = dbHandler.loadDisirePlayers();		
		// A reload after a delete keeps the chosen order.
		SortingPlayer.Sorting(players, sortPos);

        mgePlayers.setText(getString(R.string.number_players)
				+": " + String.valueOf(players.size()));
        
        refreshList();
        
	}
	
	
	protected void refreshList(){
		
		// A null or empty list gets a one-row placeholder adapter; the click handler recognises it
		// by comparing row 0 with the same string.
		if(players != null && players.size() > 0){
			adapter = new PlayerAdapter(getActivity(), R.layout.listrow_player, players);
			lvPlayers.setAdapter(adapter);
		}else{
			List<String> noItem = new ArrayList<String>();
			noItem.add(getString(R.string.no_player_added));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,noItem);
	    	lvPlayers.setAdapter(adapter);
		}
		
	}
	
	public class OnItemSelectedListenerSorting implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(players != null){
				// Sorting happens in place on the shared list, and the position is stored so later
				// reloads keep this order; before the first load players is null and the selection
				// is ignored.
				SortingPlayer.Sorting(players, position);
				refreshList();
				sortPos = position;			
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}    
        
	}

	
	@Override
    public void onPrepareOptionsMenu(Menu menu)
    {
		try{			
			MenuItem item =null;
			// The shared menubtn becomes a compare button here and menubtn_addplayerdesire is
			// shown as a delete button; any exception while adjusting the menu is swallowed.
			if(menu.findItem(R.id.menubtn) != null){
				item = menu.findItem(R.id.menubtn);		
				item.setTitle(getString(R.string.btn_menu_compare));					
				item.setIcon(R.drawable.compare);
			}
			
			if(menu.findItem(R.id.menubtn_addplayerdesire) != null){				
				menu.findItem(R.id.menubtn_addplayerdesire).setVisible(true);
				menu.findItem(R.id.menubtn_addplayerdesire).setTitle(getString(R.string.delete));					
				menu.findItem(R.id.menubtn_addplayerdesire).setIcon(R.drawable.delete_player_desire);
			}
			
			
		}catch (Exception e) {
			
		}
    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			
		}else if(id == R.id.menubtn){
			loadPlayerCompareFragment();
		}
		else{
			// Delete is handled here, yet the item still goes on to the superclass, whose return
			// value becomes the result.
			if(id == R.id.menubtn_addplayerdesire){
				deletePlayerFromList();
			}
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	private void deletePlayerFromList(){
		
		boolean isDelete = false;
		for(Player p:players){
			if(p.selected){
				dbHandler.deletePlayerToDesire(p.Id);		
				isDelete = true;
			}
		}	
		
		// The adapter is emptied and the list reloaded only when at least one row was deleted.
		if(isDelete){			
			adapter.clear();
			adapter.notifyDataSetChanged();		
			loadListAdapter();
		}
		
	}
	
	
	private void loadPlayerCompareFragment(){
		ArrayList<Player> tmpPlayers = new ArrayList<Player>();
		for(Player p:players){
			if(p.selected){
				tmpPlayers.add(p);
			}
		}
		
		// The new list holds just the selected players, e.g. two checked out of ten gives a
		// comparison of two starting at position 0; with none checked a short toast is shown
		// instead.
		if(tmpPlayers.size() > 0){			
			FragmentManager manager = getFragmentManager();
			Fragment mFragment = new PlayerCompareFragment(tmpPlayers,0);
			
			FragmentTransaction ft = manager.beginTransaction();
	        ft.replace(R.id.container,mFragment, PlayerCompareFragment.class.getName());
	        ft.addToBackStack(PlayerCompareFragment.class.getName()); 
	        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	        ft.commit();
		}else{
			messageNoPlayerFound();
		}
	}
	
	private void messageNoPlayerFound(){
		CharSequence text = "No Player for compare!";
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(getActivity(), text, duration);
		toast.show();
	}



}
