/*
 * Refreshes the autocomplete suggestions of a PlayerSearchFragment on every keystroke by writing
 * straight into its public item, myAdapter and acName fields. From two typed characters on, the
 * suggestions come from the fragment's database query. Below that, the typed text is the only
 * suggestion.
 */
package fut.area.controls;

import android.annotation.TargetApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import fut.area.app.PlayerSearchFragment;

public class CustomAutoCompleteTextChangedListener implements TextWatcher{
	
		PlayerSearchFragment playerFragment;
	
	    public CustomAutoCompleteTextChangedListener(PlayerSearchFragment playerSearchFragment){
	    	playerFragment = playerSearchFragment;
	    }
 
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }
 
	    @TargetApi(11)
		@Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        // Example: typing "Me" queries the database; "M" alone just offers "M".
	        if(s.length() > 1){
	        	playerFragment.item = playerFragment.getItemsFromDb(s.toString());
	        	// The old adapter is notified before a new adapter is built over the fresh array
	        	// and attached, because each change replaces the array itself.
	        	playerFragment.myAdapter.notifyDataSetChanged();
		        // Adding items to adapter
		        playerFragment.myAdapter = new ArrayAdapter<String>(playerFragment.getActivity(), android.R.layout.simple_dropdown_item_1line, playerFragment.item);
		        playerFragment.acName.setAdapter(playerFragment.myAdapter);
	        }
	        else{
	        	playerFragment.item = new String[]{s.toString()};
	        	playerFragment.myAdapter.notifyDataSetChanged();
		        // Adding items to adapter
		        playerFragment.myAdapter = new ArrayAdapter<String>(playerFragment.getActivity(), android.R.layout.simple_dropdown_item_1line, playerFragment.item);
		        playerFragment.acName.setAdapter(playerFragment.myAdapter);
	        }
	    }
 
	    @Override
	    public void afterTextChanged(Editable s) {
	    }
}
