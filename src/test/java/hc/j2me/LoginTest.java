package hc.j2me;

import static org.junit.Assert.assertTrue;

import hc.j2me.load.LoginForm;

import org.junit.Test;

public class LoginTest extends AppTestBase {
	@Test
	public void startShowsLoginForm() throws Exception {
		assertTrue(current() instanceof LoginForm);
		for (String text : new String[] { "Enter the ID and password of your PC server.", "[ ] Store password", "Exit", "Options", "OK" }) {
			assertTrue(text, run.texts().contains(text));
		}
	}
}
