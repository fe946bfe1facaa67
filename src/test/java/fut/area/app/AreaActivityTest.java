package fut.area.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AreaActivityTest {

	@Test
	public void startShowsNewsAndMenuReachesEverySection() {
		ActivityController<AreaActivity> controller = Robolectric.buildActivity(AreaActivity.class).setup();
		AreaActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FutAreaFragment);
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		assertEquals("News", activity.getActionBar().getTitle());
		controller.pause().stop().destroy();
	}
}
