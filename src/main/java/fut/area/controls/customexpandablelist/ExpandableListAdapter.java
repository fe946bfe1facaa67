/*
 * Adapts a list of Parent groups, each with its own Child rows, into an expandable filter form.
 * Each group row shows a checkbox, and each child row holds an input control chosen by matching
 * the child's name against string resources. The choices are spinners, autocomplete fields filled
 * from database tables, star ratings, or a pair of from/to fields. Every control gets a listener
 * that writes the user's input back into its Child, and the group checkbox and expanded flag are
 * stored on the Parent. Rows can therefore be rebuilt at any time and the form state is kept,
 * because each view is inflated fresh rather than reusing convertView.
 */
package fut.area.controls.customexpandablelist;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import fut.area.app.R;
import fut.area.data.DatabaseHandler;
import fut.area.tables.TblLiga;
import fut.area.tables.TblNation;
import fut.area.tables.TblVerein;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{
	private ArrayList<Parent> parents;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Created once per adapter and queried again each time a nation, league or club row is built.
	 */
	private DatabaseHandler dbHandler;

	public ExpandableListAdapter(Activity act, ArrayList<Parent> parents, Context context)
	{
		this.inflater = LayoutInflater.from(act);
		this.parents = parents;
		this.context = context;
		this.dbHandler = new DatabaseHandler(context);
	}
		
	public ExpandableListAdapter getExpandableListAdapter()
	{
		return this;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent)
	{
		Parent group = parents.get(groupPosition);
		
		// Inflate a new group row
		View cview = inflater.inflate(R.layout.explistview_grouprow, parent, false);
		// Populate text
		TextView text = (TextView) cview.findViewById(R.id.text1);
		text.setText(group.getBez());
		// Restore the expanded state of the group
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
		// Re-expanding here keeps groups open after notifyDataSetChanged rebuilds the rows.
		// expandGroup calls back into onGroupExpanded, which sets the same flag again.
		if (group.isExpanded()){
			mExpandableListView.expandGroup(groupPosition);
		}
		// Get and set checkbox state, also set behavior for when clicked
		CheckBox checkbox = (CheckBox) cview.findViewById(R.id.checkbox);
		// The state is restored before the listener is attached. If the order were reversed,
		// restoring a state that differs from the inflated default would call notifyDataSetChanged
		// on every rebuild.
		checkbox.setChecked(group.isChecked());
		
		checkbox.setOnCheckedChangeListener(new CheckUpdateListener(group));

		return cview;
	}

	@Override
	public void onGroupCollapsed(int groupPosition)
	{
		// Let the parent remember its expanded state
		parents.get(groupPosition).setExpanded(false);
		// The expanded flag read back in getGroupView is updated here before the superclass is
		// notified.
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition)
	{
		// Let the parent remember its expanded state
		parents.get(groupPosition).setExpanded(true);
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
		
		// The child's name decides which layout and control are used. A name that matches none of
		// the branches falls through to the plain from/to values row.
		final Child child = parents.get(groupPosition).getChildren().get(childPosition);
		View cview = null; 
		
		if (child.getName().equals(context.getString(R.string.position))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_spinner, parent, false);
			
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
						
			Spinner et = (Spinner) cview.findViewById(R.id.ddlist);	
			// The listener is set before setSelection, so restoring the saved position also calls
			// onItemSelected and writes the same position back into the child. No adapter is
			// attached to this spinner in this branch.
			et.setOnItemSelectedListener(new CheckEditListenerSpinner(child));
			
			et.setSelection(child.getSpinnerPos());
			
		} else if (child.getName().equals(context.getString(R.string.level))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_spinner, parent, false);
			
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
			
			// The card_level resource array supplies the entries, and the saved spinner position
			// indexes into it.
			String[] list = context.getResources().getStringArray(R.array.card_level);
			
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
		    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    		
			
		    Spinner et = (Spinner) cview.findViewById(R.id.ddlist);
			et.setAdapter(spinnerArrayAdapter);

			et.setOnItemSelectedListener(new CheckEditListenerSpinner(child));
			
			et.setSelection(child.getSpinnerPos());
			
		} else if (child.getName().equals(context.getString(R.string.nation))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_autocomplete, parent, false);
			
			TextView text = (TextView) cview.findViewById(R.id.tvText);
		    text.setText(child.getBez());
		    
		    AutoCompleteTextView et = (AutoCompleteTextView) cview.findViewById(R.id.actv);
		    // The watcher is added before setText, so restoring the saved text writes the same
		    // value back to the child.
		    et.addTextChangedListener(new CheckEditListenerAutoComplete(child));
			et.setText(child.getEditText());
			
			// Each time this row is built, the suggestions are re-read from the nation table
			// through getAutoCompeteItems.
			setAutoCompleteListener(et, getAutoCompeteItems(TblNation.TABLE_NAME), R.id.actv);
												    
		} else if (child.getName().equals(context.getString(R.string.liga))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_autocomplete, parent, false);
			
			TextView text = (TextView) cview.findViewById(R.id.tvText);
		    text.setText(child.getBez());
		    
		    AutoCompleteTextView et = (AutoCompleteTextView) cview.findViewById(R.id.actv);
		    et.addTextChangedListener(new CheckEditListenerAutoComplete(child));
			et.setText(child.getEditText());
			
			setAutoCompleteListener(et, getAutoCompeteItems(TblLiga.TABLE_NAME), R.id.actv);
			
		} else if (child.getName().equals(context.getString(R.string.verein))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_autocomplete, parent, false);
			
			TextView text = (TextView) cview.findViewById(R.id.tvText);
		    text.setText(child.getBez());
		    
		    AutoCompleteTextView et = (AutoCompleteTextView) cview.findViewById(R.id.actv);
		    et.addTextChangedListener(new CheckEditListenerAutoComplete(child));
			et.setText(child.getEditText());
			
			setAutoCompleteListener(et, getAutoCompeteItems(TblVerein.TABLE_NAME), R.id.actv);
			
		} else if (child.getName().equals(context.getString(R.string.workrating_offensiv))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_spinner, parent, false);
					
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
			
			// The offensive and defensive work-rate rows share the workrating array but store
			// separate positions in their own Child objects.
			String[] list = context.getResources().getStringArray(R.array.workrating);
			
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    		
			
			Spinner et = (Spinner) cview.findViewById(R.id.ddlist);
			et.setAdapter(spinnerArrayAdapter);
			
			et.setOnItemSelectedListener(new CheckEditListenerSpinner(child));
			
			et.setSelection(child.getSpinnerPos());
			
		} else if (child.getName().equals(context.getString(R.string.workrating_defensiv))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_spinner, parent, false);
					
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
			
			String[] list = context.getResources().getStringArray(R.array.workrating);
			
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    		
			
			Spinner et = (Spinner) cview.findViewById(R.id.ddlist);
			et.setAdapter(spinnerArrayAdapter);
			
			et.setOnItemSelectedListener(new CheckEditListenerSpinner(child));
			
			et.setSelection(child.getSpinnerPos());
			
		} else if (child.getName().equals(context.getString(R.string.foot))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_spinner, parent, false);
					
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
			
			String[] list = context.getResources().getStringArray(R.array.foots);
			
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    		
			
			Spinner et = (Spinner) cview.findViewById(R.id.ddlist);
			et.setAdapter(spinnerArrayAdapter);
			
			et.setOnItemSelectedListener(new CheckEditListenerSpinner(child));
			
			et.setSelection(child.getSpinnerPos());
			
		} else if (child.getName().equals(context.getString(R.string.skillmoves))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_stars, parent, false);
			
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
			
			RatingBar et = (RatingBar) cview.findViewById(R.id.rbStars);
			
			// Each star row captures its own final child, so a rating change updates only that
			// child. Calling setRating afterwards triggers the listener once with the stored
			// value.
			et.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser){
					child.setRatingStar(rating);
				}
			});
			
			et.setRating(child.getRatingStar());	
			
		} else if (child.getName().equals(context.getString(R.string.weakfoot))){
			
			cview = inflater.inflate(R.layout.explistview_childrow_stars, parent, false);
			
			TextView text = (TextView)cview.findViewById(R.id.tvText);
			text.setText(child.getBez());
			
			RatingBar et = (RatingBar) cview.findViewById(R.id.rbStars);
			
			et.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser){
					child.setRatingStar(rating);
				}
			});
			
			et.setRating(child.getRatingStar());	
			
		} else if (child.getName().equals(context.getString(R.string.pricerange))){
			
			// The price range uses its own layout and sets no hints or length filters.
			cview = inflater.inflate(R.layout.explistview_childrow_price, parent, false);
					
			TextView text = (TextView)cview.findViewById(R.id.ratingLb);
			text.setText(child.getBez());
										
			EditText etFrom = (EditText) cview.findViewById(R.id.valueFrom);	
			etFrom.addTextChangedListener(new CheckEditListenerFrom(child));
			etFrom.setText(child.getValueFrom());
					
			EditText etTo = (EditText) cview.findViewById(R.id.valueTo);
			etTo.addTextChangedListener(new CheckEditListenerTo(child));
			etTo.setText(child.getValueTo());
			
		}  else {

			cview = inflater.inflate(R.layout.explistview_childrow_values, parent, false);
		
			TextView text = (TextView)cview.findViewById(R.id.ratingLb);
			text.setText(child.getBez());
							
			EditText etFrom = (EditText) cview.findViewById(R.id.valueFrom);	
			etFrom.addTextChangedListener(new CheckEditListenerFrom(child));
			etFrom.setText(child.getValueFrom());
			// Default hint for every values row. The height and weight branches below replace it
			// with their own ranges.
			etFrom.setHint("16");
			
			EditText etTo = (EditText) cview.findViewById(R.id.valueTo);
			etTo.addTextChangedListener(new CheckEditListenerTo(child));
			etTo.setText(child.getValueTo());
									
			// Only the unit label and the hints differ between these sub-cases. The from/to
			// storage is the same for all of them.
			if (child.getName().equals(context.getString(R.string.age))){
				
				TextView tvZusatz = (TextView)cview.findViewById(R.id.tvZusatz);
				tvZusatz.setText(context.getString(R.string.years));
				
				etFrom.setHint("16");
				
			} else if (child.getName().equals(context.getString(R.string.height))){

				TextView tvZusatz = (TextView)cview.findViewById(R.id.tvZusatz);
				tvZusatz.setText("cm");
				
				InputFilter[] fArray = new InputFilter[1];
				// This caps input at three characters, so "220" is accepted and a fourth digit is
				// rejected. The same filter array is shared by both fields.
				fArray[0] = new InputFilter.LengthFilter(3);
				etFrom.setFilters(fArray);
				etFrom.setHint("150");
				
				etTo.setFilters(fArray);
				etTo.setHint("220");
				
			} else if (child.getName().equals(context.getString(R.string.weight))){
				
				TextView tvZusatz = (TextView)cview.findViewById(R.id.tvZusatz);
				tvZusatz.setText("kg");
				
				InputFilter[] fArray = new InputFilter[1];
				fArray[0] = new InputFilter.LengthFilter(3);
				etFrom.setFilters(fArray);
				etFrom.setHint("50");
				
				etTo.setFilters(fArray);
				etTo.setHint("120");
			}
		}

		return cview;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this assumes the group's child list is not null.
		return parents.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child's position is used as its id, so the id identifies a position, not a
		// particular Child object.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition){
		int size = 0;
		// A group whose child list is null is reported as having zero children instead of failing.
		if (parents.get(groupPosition).getChildren() != null){
			size = parents.get(groupPosition).getChildren().size();
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Log.i("Parent", groupPosition + "=  getGroup ");
		return parents.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parents.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		// Refresh List rows
		super.notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {
		// Returns true for a null list as well as an empty one.
		return ((parents == null) || parents.isEmpty());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition){
		return true;
	}

	@Override
	public boolean hasStableIds(){
		return true;
	}

	@Override
	public boolean areAllItemsEnabled(){
		return true;
	}

	// Stores the checkbox state of a group and refreshes the list
	private final class  CheckUpdateListener implements android.widget.CompoundButton.OnCheckedChangeListener
	{
		private final Parent parent;

		private CheckUpdateListener(Parent parent) {
			this.parent = parent;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			parent.setChecked(isChecked);
			// The refresh redraws rows so the views reflect the changed Parent state.
			getExpandableListAdapter().notifyDataSetChanged();
		}
	}
	

	/**
	 * Binds the suggestion array to the field and makes the drop-down open on focus and on touch.
	 * Picking an item only logs it; the chosen text reaches the Child through the text watcher
	 * added before this call.
	 */
	public void setAutoCompleteListener(final AutoCompleteTextView actv, String[] items, int viewId)
	{
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, items);
	    actv.setAdapter(adapter);
	    
	    // Will display the drop down menu when focused with OnFocusChangeListener()
	    actv.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {
          @Override
          public void onFocusChange(View v, boolean hasFocus) { if(hasFocus) {
              // The drop-down opens only when focus is gained, not when it is lost.
              actv.showDropDown();   }
              }
          });
	    
	    // Create a new OnTouchListener() for the DropDown menu
	    actv.setOnTouchListener(new View.OnTouchListener()
	    {          
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               // Will trigger the drop down menu
           	   actv.showDropDown();
               // Returning false lets the default touch handling, such as focusing and cursor
               // placement, still run after the drop-down is shown.
               return false;
           }
       }
	   );
	    
	    actv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
          {
        	  Log.d("autocomplete", "itemselected");
              parent.getItemAtPosition(position).toString();	
          }
	    }
	    );
	}
		
	/**
	 * Copies the table's autocomplete strings into an array in the same order. An empty result
	 * gives an empty array, which makes the drop-down show no suggestions.
	 */
	private String[] getAutoCompeteItems(String TABLENAME)
	{
		List<String> items = dbHandler.readAutoCompleteItems(TABLENAME);
		
		String[] item = new String[items.size()];
		int x = 0;
		
		for (String record : items) {
			
			item[x] = record;	
			x++;
		}
		
		return item;
	}
	
	/**
	 * Mirrors every edit of an autocomplete field into the child's edit text, so rebuilt rows show
	 * what was typed.
	 */
	private final class CheckEditListenerAutoComplete implements TextWatcher {
		private final Child child;

		private CheckEditListenerAutoComplete(Child child) {
			this.child = child;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every keystroke and on the programmatic setText in getChildView. The child
			// always holds the field's full current text.
			child.setEditText(s.toString());
		}
	}
	
	/**
	 * Saves the selected spinner index on the child. getChildView later passes it to setSelection
	 * to restore the choice.
	 */
	private final class CheckEditListenerSpinner implements AdapterView.OnItemSelectedListener {
		private final Child child;

		private CheckEditListenerSpinner(Child child) {
			this.child = child;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			child.setSpinnerPos(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	
	/**
	 * Keeps the child's lower bound equal to the full text of the from field.
	 */
	private final class CheckEditListenerFrom implements TextWatcher
	{
		private final Child child;

		private CheckEditListenerFrom(Child child) {
			this.child = child;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			child.setValueFrom(s.toString());
		}
	}
	
	/**
	 * Keeps the child's upper bound equal to the full text of the to field.
	 */
	private final class CheckEditListenerTo implements TextWatcher
	{
		private final Child child;

		private CheckEditListenerTo(Child child) {
			this.child = child;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			child.setValueTo(s.toString());
		}
	}
	
	/**
	 * Click handler that resets every child of one group and refreshes the rows.
	 */
	private final class ClearChildView implements View.OnClickListener {
		private final Parent parent;

		private ClearChildView(Parent parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View v) {		
			
			// Calls clearAllValues on each Child of this group. A refresh then redraws the rows
			// from the child data.
			for (Child child : parent.getChildren()) {
				child.clearAllValues();
			}
			
			// These callbacks act on group position 1 regardless of which Parent was cleared. They
			// set only that group's stored expanded flag and do not expand or collapse a view.
			getExpandableListAdapter().onGroupCollapsed(1);
			getExpandableListAdapter().onGroupExpanded(1);
			// The refresh rebuilds all rows, so cleared children are drawn from their reset
			// values.
			getExpandableListAdapter().notifyDataSetChanged();	
			getExpandableListAdapter().onGroupExpanded(1);
		}   		
	}
}
