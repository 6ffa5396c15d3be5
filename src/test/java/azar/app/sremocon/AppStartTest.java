package azar.app.sremocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import azar.app.sremocon.activity.RemoconMain;
import azar.app.sremocon.view.RemoconPanel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTestBase {

	@Test
	public void launchShowsTheDefaultProfile() {
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().get();
		RemoconPanel panel = (RemoconPanel) main.getContentView();
		assertNotNull(panel);
		assertEquals(1, panel.getChildCount());
		assertEquals("Default", ProfileManager.getInstance(main).getCurrentProfile().name);
	}
}
