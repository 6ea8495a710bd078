/*
 * Drives the sign-in screen through three refused logins, then a good one that reaches the menu.
 * It checks that the Store password tick box and the saved password survive a restart, and that
 * Exit tells the root server and ends the activity.
 */
package hc.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hc.core.ContextManager;
import hc.j2me.item.CanvasMenu;
import hc.j2me.load.LoginForm;

import java.util.Arrays;

import org.junit.Test;

public class SignInTest extends AppTestBase {
	/**
	 * Signs in and expects the connect error, with the id shown as shownId inside ID[...]. After
	 * OK it expects the login form again.
	 */
	void refused(String id, String password, String shownId) throws Exception {
		signIn(id, password);
		assertTrue(seen("Why error on connect?", true));
		assertTrue(run.texts().toString().contains("ID[" + shownId + "]"));
		step("click OK");
		assertTrue(shows(LoginForm.class));
	}

	@Test
	public void refusedLoginsShowErrorFormThenSignInReachesMenu() throws Exception {
		// Both the error text and the login line sent to the server are expected to name only
		// demo, so everything up to and including ID is dropped from the typed id.
		refused("free(VIP) IDdemo", "bad", "demo");
		assertTrue(serverGot("login demo 320x470"));
		refused("", "demo", "");
		final String root = System.getProperty("hc.root");
		// Points the root lookup at port 1, where the test expects nothing to answer. It is
		// restored right after so that the last sign-in can succeed.
		System.setProperty("hc.root", "http://localhost:1/");
		refused("demo", "demo", "demo");
		System.setProperty("hc.root", root);
		signIn("demo", "demo");
		assertTrue(seen("Stand-in PC", true));
		assertTrue(current() instanceof CanvasMenu);
		assertEquals(6, ContextManager.cmStatus);
	}

	@Test
	public void passwordKeptOnlyWhenTicked() throws Exception {
		step("type 0 demo");
		step("type 1 demo");
		// Each pass toggles the box, so the first pass ticks it and the second clears it. After
		// each restart the box, the stored password and the password field must all agree.
		for (String mark : new String[] { "[x] ", "[ ] " }) {
			step("click Store password");
			step("click OK");
			assertTrue(seen("Stand-in PC", true));
			startApp();
			assertTrue(run.texts().contains(mark + "Store password"));
			final boolean ticked = mark.equals("[x] ");
			assertEquals(ticked ? "demo" : "", Starter.config.password);
			assertTrue(run.texts().containsAll(Arrays.asList("[demo]", ticked ? "[****]" : "[]")));
		}
	}

	@Test
	public void exitNotifiesRootAndEndsApp() throws Exception {
		step("click Exit");
		assertTrue(serverGot("lof=MobiLoginExit"));
		assertTrue(run.activity.isFinishing());
	}
}
