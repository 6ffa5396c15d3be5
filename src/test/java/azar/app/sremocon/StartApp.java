package azar.app.sremocon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import azar.app.sremocon.activity.RemoconMain;
import azar.app.sremocon.item.RemoconProfile;
import azar.app.sremocon.view.RemoconButton;
import azar.app.sremocon.view.RemoconMainView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, with Robolectric as its Android host and the PC stand-in of
 * stubs/ on this machine: RemoconMain from the launcher, laid out, its screen written to
 * target/remocon.png, what it shows printed, and a button pressed. Not part of the test
 * run; the README names the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		addHost("secret");
		// Also written to preferences, so the app finds the host as if it had been added in an
		// earlier run.
		HostManager.getInstance().save();
		// visible() attaches the window, so the decor view has a size to draw at.
		RemoconMain main = Robolectric.buildActivity(RemoconMain.class).setup().visible().get();
		idle();
		View screen = main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/remocon.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		RemoconMainView view = find(screen, RemoconMainView.class).get(0);
		System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight() + " written to target/remocon.png");
		System.out.println("Profile: " + ((RemoconProfile) view.getViewInfo()).name + ", PC: "
				+ HostManager.getInstance().getCurrentHost().name);
		for (RemoconButton b : find(screen, RemoconButton.class))
			System.out.println("  button '" + b.getText() + "' at " + b.getLeft() + "," + b.getTop()
					+ " " + b.getWidth() + "x" + b.getHeight());
		RemoconButton first = find(screen, RemoconButton.class).get(1);
		first.performClick();
		// awaitLog returns the first line since setup that holds "key".
		System.out.println("Pressed '" + first.getText() + "'; the PC: " + awaitLog("key"));
	}
}
