/*
 * Builds the fragment's whole view in code as one centred TextView holding the app name and the
 * installed version name, or the name alone when the package lookup fails. It also asks for the
 * options menu, which is what lets onPrepareOptionsMenu run and hide the first item while this
 * screen shows.
 */
package fut.area.app;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the app's name and version name.
 */
public class VersionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		try {
			// The version name comes from this package's own PackageInfo, read with flags 0.
			text.setText(getString(R.string.app_name) + " " + getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the bare app name, so the view is never left empty.
			text.setText(R.string.app_name);
		}
		return text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the platform would not call onPrepareOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Hides the first menu item, as on the help list.
		menu.getItem(0).setVisible(false);
	}
}
