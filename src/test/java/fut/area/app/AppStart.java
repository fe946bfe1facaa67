package fut.area.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start, run only when named (mvn test -Dtest=AppStart -Dserver=URL):
 * launches the app with the server setting taken from -Dserver and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		ActivityController<AreaActivity> app = AppRunner.start(System.getProperty("server", "https://news.example"));
		System.out.println("Title: " + app.get().getActionBar().getTitle());
		for (String text : AppRunner.texts(app.get().findViewById(R.id.container))) {
			System.out.println(text);
		}
		app.pause().stop().destroy();
	}
}
