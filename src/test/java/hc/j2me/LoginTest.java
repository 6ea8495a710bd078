/*
 * Checks that the app starts on the login form with its texts and buttons, and that a system
 * destroy calls through to Activity's own onDestroy.
 */
package hc.j2me;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import hc.j2me.load.LoginForm;

import java.lang.reflect.Field;

import org.junit.Test;

public class LoginTest extends AppTestBase {
	@Test
	public void startShowsLoginForm() throws Exception {
		assertTrue(current() instanceof LoginForm);
		for (String text : new String[] { "Enter the ID and password of your PC server.", "[ ] Store password", "Exit", "Options", "OK" }) {
			assertTrue(text, run.texts().contains(text));
		}
	}

	@Test
	public void systemDestroyReachesActivityOnDestroy() throws Exception {
		app.pause().stop();
		// as the platform does, which throws when onDestroy leaves this unset
		final Field called = Activity.class.getDeclaredField("mCalled");
		called.setAccessible(true);
		called.setBoolean(run.activity, false);
		app.destroy();
		// Only Activity's own onDestroy sets mCalled back to true, so this shows MIDletActivity's
		// override calls super.
		assertTrue(called.getBoolean(run.activity));
	}
}
