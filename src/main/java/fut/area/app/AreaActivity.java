package fut.area.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import fut.area.controls.customexpandablelist.Parent;
import fut.area.data.DatabaseHandler;
import fut.area.data.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's only activity: copies the shipped database on the first start, loads the server's
 * update in the background and shows one section at a time in the container, chosen from the menu.
 */
public class AreaActivity extends Activity {

	/**
	 * Language of the default locale; "de" makes every screen read the German columns.
	 */
	public static String localeBez = Locale.getDefault().getLanguage();
	public static DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * 1 PS, 2 XBOX, 3 PC, 4 all platforms.
	 */
	public static int PLATTFORM_ID = 4;
	public static String mTitle = "";
	/**
	 * The filter tree of the player search, kept while the app runs.
	 */
	public static ArrayList<Parent> parents = null;
	/**
	 * There is no billing in the app, so nobody is premium.
	 */
	public static boolean mIsPremium = false;
	/**
	 * Address of the app's server, for the news and the update archive.
	 */
	public static String server = "https://news.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localeBez = Locale.getDefault().getLanguage();
		metrics = getResources().getDisplayMetrics();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		PLATTFORM_ID = prefs.getInt("plattform", 4);
		server = prefs.getString("server", "https://news.example");
		setContentView(R.layout.activity_area);

		try {
			new DatabaseHandler(this).createDataBase();
		} catch (IOException e) {
			Log.e("database", e.toString());
		}
		new UpdateTask().execute();

		if (savedInstanceState == null) {
			mTitle = getString(R.string.title_news);
			getFragmentManager().beginTransaction().replace(R.id.container, new FutAreaFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.area, menu);
		getActionBar().setTitle(mTitle);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Fragment fragment;
		if (id == R.id.action_settings) {
			showPlattformDialog();
			return true;
		} else if (id == R.id.section_news) {
			fragment = new FutAreaFragment();
		} else if (id == R.id.section_search) {
			fragment = new PlayerSearchFragment();
		} else if (id == R.id.section_desire) {
			fragment = new PlayerDisireListFragment();
		} else if (id == R.id.section_teams) {
			fragment = new TeamPlayerFragment();
		} else if (id == R.id.section_pricesearch) {
			fragment = new PriceSearchFragment();
		} else if (id == R.id.section_cardcreator) {
			fragment = new CardCreatorImageEditFragment();
		} else if (id == R.id.section_help) {
			fragment = new HelpFragment();
		} else {
			// menubtn and menubtn_addplayerdesire belong to the shown fragment.
			return super.onOptionsItemSelected(item);
		}

		// A section starts a new back stack.
		mTitle = item.getTitle().toString();
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		getActionBar().setTitle(mTitle);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back returns to the screen below, and leaves the app only from a section.
		if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	private void showPlattformDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.action_settings)
				.setSingleChoiceItems(R.array.plattforms, PLATTFORM_ID - 1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PLATTFORM_ID = which + 1;
						PreferenceManager.getDefaultSharedPreferences(AreaActivity.this).edit().putInt("plattform", PLATTFORM_ID).apply();
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * Downloads the server's update archive, unpacks it into the cache and loads it into the
	 * database. Without a server the app goes on with the data it has.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Request request = new Request.Builder().url(server + "/update.zip").build();
				Response response = new OkHttpClient().newCall(request).execute();
				if (response.isSuccessful()) {
					File zip = new File(getCacheDir(), "update.zip");
					FileOutputStream out = new FileOutputStream(zip);
					out.write(response.body().bytes());
					out.close();
					String folder = getCacheDir() + "/update";
					Zip.unzip(zip.getPath(), folder);
					new DatabaseHandler(AreaActivity.this).updateData(folder + "/");
				}
			} catch (IOException e) {
				Log.i("update", e.toString());
			}
			return null;
		}
	}
}
