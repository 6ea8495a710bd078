package hc.j2me;

import hc.core.ContextManager;
import hc.j2me.ui.UIManager;
import hc.stub.PcServer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as RunApp does, with the stand-in server on free ports; the tests of each job
 * extend it and drive the app with RunApp's steps.
 */
@RunWith(J2meRunner.class)
public abstract class AppTestBase {
	protected PcServer server;
	protected final RunApp run = new RunApp();
	protected ActivityController<MIDletActivity> app;

	@BeforeClass
	public static void stopExit() {
		// The app ends itself with System.exit; a test only sees the activity finish.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().equals(MIDletActivity.class.getName())) {
						throw new SecurityException("exit");
					}
				}
			}
		});
	}

	@AfterClass
	public static void allowExit() {
		System.setSecurityManager(null);
	}

	static int freePort() throws Exception {
		final ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	@Before
	public void startServerAndApp() throws Exception {
		final int rootPort = freePort();
		server = new PcServer(rootPort, freePort(), "demo", "demo");
		server.start();
		System.setProperty("hc.root", "http://localhost:" + rootPort + "/");
		startApp();
	}

	/**
	 * Starts the app anew, as a new process would, keeping its saved files.
	 */
	protected void startApp() throws Exception {
		final Field stack = UIManager.class.getDeclaredField("stack");
		stack.setAccessible(true);
		((Vector) stack.get(null)).clear();
		Main.midlet = null;
		ContextManager.cmStatus = 0;
		run.activity = (app = Robolectric.buildActivity(MIDletActivity.class).setup()).get();
		RunApp.idle(50);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	protected String step(String line) throws Exception {
		final String did = run.step(line);
		RunApp.idle(50);
		return did;
	}

	protected Displayable current() {
		return Display.getDisplay(Main.midlet).getCurrent();
	}

	/**
	 * Waits up to 5 s for the stand-in to print a line containing text.
	 */
	protected boolean serverGot(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (String line : server.log().toArray(new String[0])) {
				if (line.contains(text)) {
					return true;
				}
			}
			RunApp.idle(50);
		}
		return false;
	}

	/**
	 * Waits up to 5 s for a screen of that type to be in the window.
	 */
	protected boolean shows(Class type) throws Exception {
		for (int i = 0; i < 100; i++) {
			final Displayable d = current();
			if (type.isInstance(d) && d.view != null && d.view.getParent() != null) {
				return true;
			}
			RunApp.idle(50);
		}
		return false;
	}

	protected void signIn(String id, String password) throws Exception {
		step("type 0 " + id);
		step("type 1 " + password);
		step("click OK");
	}

	protected void steps(String... lines) throws Exception {
		for (String line : lines) {
			step(line);
		}
	}

	/**
	 * Waits up to 5 s for the condition.
	 */
	protected static boolean until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 100 && !c.call(); i++) {
			RunApp.idle(50);
		}
		return c.call();
	}

	/**
	 * Draws the window, so the canvas's texts are up to date too.
	 */
	protected Bitmap draw() {
		final View root = run.activity.getWindow().getDecorView();
		final Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	/**
	 * Waits for the text to be on screen, or to be gone.
	 */
	protected boolean seen(String text, boolean shown) throws Exception {
		return until(() -> {
			draw();
			return run.texts().contains(text) == shown;
		});
	}

	protected boolean pixel(int x, int y, int color) throws Exception {
		return until(() -> draw().getPixel(x, y) == color);
	}
}
