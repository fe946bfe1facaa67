/*
 * Builds a three-row help list whose tapped position picks an action: open a web page, write an
 * email through a chooser, or show VersionFragment. onCreateView pairs each title with its
 * description in a map and binds them to the row layout through a SimpleAdapter. onListItemClick
 * switches on the row position, so the row order in onCreateView must match the case order there.
 */
package fut.area.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description Fragment -> "Hilfe" Seite (linkt z.b. auf Facebook und Email
 */
public class HelpFragment extends ListFragment{
	private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The two arrays are read by the same index, so they must have the same length and order;
		// the loop uses BezLink.length.
		String[] BezLink = {"Facebook Page", getString(R.string.help_contact), getString(R.string.help_version)};
		String[] DescLink = {getString(R.string.help_des_facebook), getString(R.string.help_des_contact), getString(R.string.help_des_version)};

		List<HashMap<String, String>> ListenElemente = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i<BezLink.length; i++){
			 HashMap<String, String> HashElemente = new HashMap<String, String>();
			 HashElemente.put("name", BezLink[i]);
			 HashElemente.put("description", DescLink[i]);
			 ListenElemente.add(HashElemente);
		}

        // Each key is bound to the view id at the same index in to.
        String[] from = { "name", "description", "icon"};
        int[] to = { R.id.firstLine, R.id.secondLine, R.id.icon };
        // Adapter definieren.
        ListAdapter adapter = new SimpleAdapter(getActivity(),
                ListenElemente, // hier kommen die Daten rein, die Werte von oben
                R.layout.help_menu_item, // XML für eine Zeile
                from,
                to); // Die XML-IDs der Elemente, die verwendet werden sollen

        // adapter wird der ListView zugewiesen
        setListAdapter(adapter);
        // The base ListFragment supplies its default list view, which shows the adapter set above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Hides the first item of the activity's menu while this screen is shown.
		menu.getItem(0).setVisible(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// Case numbers are the row positions built from BezLink: 0 web page, 1 email, 2 version
		// screen.
		switch(position){
		case 0:			
			 Intent browserIntent = new Intent(Intent.ACTION_VIEW,
			 Uri.parse("https://www.facebook.com/exampleapp"));
			 startActivity(browserIntent);
			break;
		case 1:
			// ACTION_SEND fills in the recipient and a subject from resources with an empty body;
			// the chooser lets the user pick which app sends it.
			Intent SendMail = new Intent(android.content.Intent.ACTION_SEND);
			SendMail.setType("plain/text");
			SendMail.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "info@support.example" });
			SendMail.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_header));
			SendMail.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(SendMail, ""));
			break;
		case 2:
			// Replaces the help screen with VersionFragment and adds it to the back stack, so the
			// back key returns here.
			FragmentManager manager = getFragmentManager();
			Fragment mFragment = new VersionFragment();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.container, mFragment,
					VersionFragment.class.getName());
			ft.addToBackStack(VersionFragment.class.getName());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;

		}

	}
}
