/*
 * Shows a news feed fetched from the app's server and turns a tap on a news item into an action
 * chosen by its link. onCreateView builds the adapter over the items list with one empty
 * placeholder row and starts GetFeedTask. The task requests AreaActivity.server +
 * "/news?language=" + LANGUAGE over OkHttp, parses the body with NewsParser and on success swaps
 * the adapter's contents for the parsed items. Web links open a browser; the app link schemes look
 * up players or a team and open the matching fragment.
 */
package fut.area.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import fut.area.controls.NewsAdapter;
import fut.area.data.DatabaseHandler;
import fut.area.data.NewsItem;
import fut.area.data.NewsParser;
import fut.area.model.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FutAreaFragment extends Fragment  implements
AdapterView.OnItemClickListener  {
    private NewsAdapter adapter;
	private View rootView = null;
	private DatabaseHandler dbHandler;
	/**
	 * "Eng" unless AreaActivity.localeBez is "de"; sent to the server as the language query value.
	 */
	private String LANGUAGE = "Eng";
	/**
	 * Kept as a field so it outlives the view; each new view's adapter is built over this list.
	 */
	private ArrayList<NewsItem> items = new ArrayList<NewsItem>();

	public FutAreaFragment() {
		if (AreaActivity.localeBez.equals("de")){
			LANGUAGE = "Ger";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_futarea_layout, null);
	    ListView listView = (ListView) rootView.findViewById(R.id.feed_listview);
	    listView.setOnItemClickListener(this);
        try{
            // Runs only after an earlier view has filled items, so adapter already exists. The
            // adapter holds items itself, so they are copied before it is cleared.
            if(items != null && items.size() > 0){
                List<NewsItem> earlier = new ArrayList<NewsItem>(items);
                adapter.clear();
                adapter.addAll(earlier);
            }
            // An empty row so the list shows something before the feed arrives; one more is added
            // each time the view is built.
            NewsItem n = new NewsItem();
            n.titel = "";
            n.message = "";
            items.add(n);
            adapter = new NewsAdapter(getActivity(), R.layout.listrow_news, items);
            listView.setAdapter(adapter);
            // The task starts before dbHandler is assigned below; only onItemClick uses dbHandler.
            new GetFeedTask().execute();
            dbHandler = new DatabaseHandler(getActivity());
        }
        catch (Exception e) {
		}

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.getItem(0).setVisible(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The link checks are separate ifs, not else-ifs, so each check runs for every tap.
		NewsItem news  = adapter.getItem(position);

		if (news.Link.contains("http://")  || news.Link.contains("https://") ) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(news.Link));
			startActivity(browserIntent);
		}
		if (news.Link.contains("iply://")){
			List<Player> players = dbHandler.searchPlayerOverPlayerId(news.Link.substring(7));
			if (players.size() > 0){
				Fragment mFragment = new PlayerFragment(players, 0); 
				getFragmentManager()
				.beginTransaction()
				.replace(R.id.container, mFragment,
						PlayerFragment.class.getName())

				.addToBackStack(PlayerFragment.class.getName())
				.setTransition(
						FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();				
			}
		}
		if (news.Link.contains("iplylist://")){
			List<Player> players = dbHandler.searchPlayerOverPlayerId(news.Link.substring(11));
			if (players.size() > 0){
				Fragment mFragment = new PlayerListFragment(players); 
				getFragmentManager()
				.beginTransaction()
				.replace(R.id.container, mFragment,
						PlayerListFragment.class.getName())
				.addToBackStack(PlayerListFragment.class.getName())
				.setTransition(
						FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();				
			}
		}
		if (news.Link.contains("iteamId://")){
			Fragment mFragment = new TeamPlayerFragment(Integer.parseInt(news.Link.substring(10)));
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.container, mFragment,
					TeamPlayerFragment.class.getName())
			.addToBackStack(TeamPlayerFragment.class.getName())
			.setTransition(
					FragmentTransaction.TRANSIT_FRAGMENT_FADE)
			.commit();				
		}

	}

	private class GetFeedTask extends AsyncTask<Void, Void, List<NewsItem>> {

        @Override
        protected List<NewsItem> doInBackground(Void... params) {

            try {
				Request request = new Request.Builder().url(AreaActivity.server + "/news?language=" + LANGUAGE).build();
				// execute() blocks until the response arrives, which is allowed here because
				// doInBackground runs off the UI thread.
				final Response response    = new OkHttpClient().newCall(request).execute();
                NewsParser newsP = null;
                List<NewsItem>  items = null;
                // A parse failure is only printed; items stays null, and null is returned after
                // the body is closed.
                try {
                	newsP = new NewsParser();
                	items = newsP.parse(response.body().byteStream());
                } catch(Exception e){
                	e.printStackTrace();
                }
                // Closes the response body once parsing is done.
                response.body().close();
                return items;
              } catch (final IOException e) {
                e.printStackTrace();
              }
              return null;

        }

        @Override
        protected void onPostExecute(List<NewsItem> items) {
            // A null result from a network or parse failure keeps the rows already shown, such as
            // the placeholder.
            if (items != null) {
                adapter.clear();
                adapter.addAll(items);
            }
        }

    }

}
