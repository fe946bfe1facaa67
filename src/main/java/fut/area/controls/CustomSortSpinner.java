/*
 * Fills a Spinner with the sorting labels from R.array.sorting as soon as it is constructed.
 * TeamPlayerFragment passes the chosen position to SortingPlayer.Sorting, so each label's index is
 * its sort mode.
 */
package fut.area.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fut.area.app.R;
import fut.area.model.Player;

import java.util.ArrayList;
import java.util.List;

public class CustomSortSpinner extends Spinner {

	List<Player> player = new ArrayList<Player>();
	Context context;
	
	/**
	 * Every constructor calls init, so the spinner has its items whether it is created in code or
	 * inflated from XML.
	 */
	public CustomSortSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle, mode);
		this.context = context;
		init();
	}

	public CustomSortSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CustomSortSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomSortSpinner(Context context, int mode) {
		super(context, mode);
		this.context = context;
		init();
	}

	public CustomSortSpinner(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * The context must be stored before this runs, since the string array is read through it.
	 */
	public void init(){

        String[] list = context.getResources().getStringArray(R.array.sorting);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.dropdownlist_item, R.id.text1, list);
        setAdapter(adapter);
	}
}
