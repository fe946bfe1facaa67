/*
 * Shows a comparison of a list of players and lets the user open the search screen to add more.
 * The list comes in through the package-private constructor, is saved under the key "players" and
 * restored in onCreate, so onCreateView can hand it to PlayerCompareLayout after the platform
 * recreates the fragment.
 */
package fut.area.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fut.area.layout.PlayerCompareLayout;
import fut.area.model.Player;

import java.io.Serializable;
import java.util.List;

public class PlayerCompareFragment extends Fragment{

	private View rootView = null;
	private List<Player> players;
	private int pos = 0;
	
	/**
	 * Used by the platform when it recreates the screen; the players come back from the saved state.
	 */
	public PlayerCompareFragment(){
	}

	PlayerCompareFragment(List<Player> players,int pos){
		this.players = players;
		this.pos = pos;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new PlayerCompareLayout(getActivity(), players, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Only a recreated fragment has saved state; a new one keeps the list given to the
		// constructor.
		if(savedInstanceState != null){
			players = (List<Player>) savedInstanceState.getSerializable("players");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the list to be Serializable; the desire list screen passes an
		// ArrayList.
		outState.putSerializable("players", (Serializable) players);
	}
	
	@Override
    public void onPrepareOptionsMenu(Menu menu)
    {
		try{			
			MenuItem item = null;
			if(menu.findItem(R.id.menubtn) != null){
				item = menu.findItem(R.id.menubtn);		
				item.setTitle(getString(R.string.add));					
			}			
			item.setIcon(R.drawable.add);			
		}catch (Exception e) {
			
		}
    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			;
		}else if(id == R.id.menubtn){
			// The current list size is passed as the second argument, and the transaction goes on
			// the back stack so Back returns to this comparison.
			Fragment mFragment = new PlayerSearchFragment(players,players.size());
	   	    getFragmentManager().beginTransaction()
	   	    .replace(R.id.container, mFragment, PlayerSearchFragment.class.getName())
	   	    .addToBackStack(PlayerSearchFragment.class.getName())
	   	    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
	   	    .commit();
		}
		else{
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	
	
}
