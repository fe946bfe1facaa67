/*
 * Lets the user search players by name with a suggestion dropdown and shows rating values in an
 * expandable list. onCreateView only inflates the layout. onActivityCreated then wires the
 * auto-complete field, whose text watcher queries the database on every change and installs a
 * fresh adapter of matching names, and fills the expandable list from DataReader. That setup looks
 * widgets up in rootView, so it must run after the view exists.
 */
package fut.area.app;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import fut.area.controls.CustomAutoCompleteView;
import fut.area.controls.customexpandablelist.ExpandableListAdapter;
import fut.area.controls.customexpandablelist.Parent;
import fut.area.data.DataReader;
import fut.area.data.DatabaseHandler;
import fut.area.data.PlayerListItem;

import java.util.ArrayList;
import java.util.List;

public class PriceSearchFragment extends Fragment {
	
	public CustomAutoCompleteView acName;
	public ArrayAdapter<String> myAdapter;
	private DatabaseHandler dbHandler;
	View rootView;
	ExpandableListAdapter mAdapter = null;
    ExpandableListAdapter listAdapter;
    ExpandableListView lv;
    private DataReader data;
    private ArrayList<Parent> parents;
    /**
     * Placeholder that is the only suggestion before any input.
     */
    public String[] item = new String[] {"Please search..."};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_pricesearch_layout, null);
    	return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
		dbHandler = new DatabaseHandler(getActivity());
	
		// add the listener so it will try to suggest while the user types
		acName = (CustomAutoCompleteView) rootView.findViewById(R.id.autoCompleteTextView);
		// The listener holds this fragment and replaces its item array and myAdapter on each text
		// change.
		acName.addTextChangedListener(new CustomAutoCompleteTextChangedListener(this));
		
		// adapter with the initial suggestion
		myAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, item);
		
		// set our adapter
		acName.setAdapter(myAdapter);
		
			data = new DataReader(getActivity());

        // initialize your listview
        lv = (ExpandableListView)rootView.findViewById(R.id.lvExp);
        loadItems(data.readRatingValues());

    }  
    
    /**
     * Null input is ignored and the current list stays. The first non-null list creates the
     * adapter and attaches it to lv, and later calls only notify the existing adapter.
     */
    private void loadItems(ArrayList<Parent> newParent) {
        // reassign the current parents list
        if (newParent != null) {
            parents = newParent;

            if(mAdapter == null) {

                // Create the Expandable Adapter
                mAdapter = new ExpandableListAdapter(getActivity(), parents, getActivity());

                // Set the Adapter to expandableList
                lv.setAdapter(mAdapter);

            } else { // else just update
                mAdapter.notifyDataSetChanged();
            }
        }

    }
    
    
    /**
     * Returns the Name of each row that dbHandler.read gives for the term, in the order returned;
     * no rows give an empty array, so the dropdown shows no suggestions.
     */
    public String[] getItemsFromDb(String searchTerm){

    	List<PlayerListItem> products = dbHandler.read(searchTerm);

    	       int rowCount = products.size();

    	       String[] item = new String[rowCount];
    	       int x = 0;
    	       
    	       for (PlayerListItem record : products) {
    	      
    	           item[x] = record.Name;
    	           x++;
    	       }
    	       return item;
    }
    
    /**
     * Text watcher that refreshes the suggestions through the fragment passed in; only
     * onTextChanged does any work.
     */
    public class CustomAutoCompleteTextChangedListener implements TextWatcher{

    	PriceSearchFragment priceFragment;
    	
    	public CustomAutoCompleteTextChangedListener(
    			PriceSearchFragment priceSearchFragment) {
    			priceFragment = priceSearchFragment;
    	}
    	
    	/**
    	 * Runs on every keystroke, so each change costs one database query. The old adapter still
    	 * wraps the previous array, so a new adapter is built over the new one and set on the
    	 * field.
    	 */
    	@Override
    	public void onTextChanged(final CharSequence userInput, int start, int before, int count) {
    		Log.e("CustomAutoCompleteTextChangedListener.java", "User input: " + userInput);    		
    		
    	    // query the database based on the user input
    	    priceFragment.item = priceFragment.getItemsFromDb(userInput.toString());

    	    // update the adapter
    	    priceFragment.myAdapter.notifyDataSetChanged();
    	    priceFragment.myAdapter = new ArrayAdapter<String>(priceFragment.getActivity(),
    	    		android.R.layout.simple_dropdown_item_1line, priceFragment.item);
    	    priceFragment.acName.setAdapter(priceFragment.myAdapter);

    	}

    	@Override
    	public void afterTextChanged(Editable s) {
    		
    	}

    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count,
    			int after) {
    		
    	}

    }
    
    
}
