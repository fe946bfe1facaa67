package fut.area.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Shows every suggestion its adapter holds: the database has already matched them to the typed
 * text, so the view filters nothing away.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void performFiltering(final CharSequence text, final int keyCode) {
		// An empty filter text lets every item pass.
		super.performFiltering("", keyCode);
	}
}
