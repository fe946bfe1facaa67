package fut.area.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

/**
 * Starts the app as its launcher does, with background tasks run at once, and reads its screens.
 * A test class that extends it gets the app started with no server before each test.
 */
abstract class AppRunner {

	/** A server address where nobody answers: the app starts with the data it has. */
	static final String NO_SERVER = "http://127.0.0.1:1";

	private static HttpServer server;

	ActivityController<AreaActivity> app;
	AreaActivity activity;

	@Before
	public void startApp() {
		app = start(NO_SERVER);
		activity = app.get();
	}

	@After
	public void closeApp() {
		AreaActivity.PLATTFORM_ID = 4;
		idle();
		app.pause().stop().destroy();
	}

	/** Stops the app as the platform does, keeping its state in a parcel, and starts it again from that state. */
	void restore() {
		Bundle state = new Bundle();
		app.pause().saveInstanceState(state).stop().destroy();
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(getClass().getClassLoader());
		parcel.recycle();
		app = Robolectric.buildActivity(AreaActivity.class).setup(restored);
		activity = app.get();
		idle();
	}

	/** The address of the server replacement of stubs/server, started once on a free port. */
	static String localServer() throws IOException {
		if (server == null) {
			server = NewsServer.start(0, Paths.get("stubs/server"));
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts AreaActivity with the server setting pointed at the given address. */
	static ActivityController<AreaActivity> start(String serverAddress) {
		AreaActivity.parents = null;
		AreaActivity.mIsPremium = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server", serverAddress).commit();
		ActivityController<AreaActivity> controller = Robolectric.buildActivity(AreaActivity.class).setup();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	/** Shows a screen on top of the current one, as the app's own screens open each other. */
	static <F extends Fragment> F open(Activity activity, F fragment) {
		activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment)
				.addToBackStack(null).commit();
		idle();
		return fragment;
	}

	/** Clicks a menu item as the user does, then lets the screen settle. */
	static void menu(Activity activity, int id) {
		activity.invalidateOptionsMenu();
		idle();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(id));
		idle();
	}

	/** Chooses a spinner entry once, as the platform reports it (Robolectric's setSelection reports it twice). */
	static void choose(AdapterView<?> spinner, int position) {
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		idle();
	}

	/** Every text the view shows, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
