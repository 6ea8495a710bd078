/*
 * Checks the options form through the whole app: typed values are clamped, OK saves them across a
 * restart, Cancel drops changes, a connected session gets the new refresh time and colour mode,
 * and the English box picks the language at the next start.
 */
package hc.j2me;

import static org.junit.Assert.assertTrue;

import hc.j2me.load.LoginForm;
import hc.j2me.ui.ConfigForm;
import hc.j2me.ui.HCCtrlGameCanvas;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ConfigTest extends AppTestBase {
	@Test
	public void okSavesClampedValuesAndCancelKeepsThem() throws Exception {
		// 20000 is stored as 10000, which the form shows after the restart below.
		steps("click Options", "type 0 20000", "click \u2606/\u2605\u2605\u2605\u2605(fast)", "click TCP only",
				"click Mute", "click OK");
		assertTrue(shows(LoginForm.class));
		// an empty field keeps the saved value
		steps("click Options", "type 0", "click OK");
		assertTrue(shows(LoginForm.class));
		// Cancel must drop both the 50 and the Alpha tick, so the restart still shows the earlier
		// values.
		steps("click Options", "type 0 50", "click Alpha (transparent)", "click Cancel");
		assertTrue(shows(LoginForm.class));
		startApp();
		step("click Options");
		for (String text : new String[] { "[10000]", "[x] \u2606/\u2605\u2605\u2605\u2605(fast)", "[x] TCP only",
				"[x] Mute", "[ ] Alpha (transparent)" }) {
			assertTrue(text, run.texts().contains(text));
		}
	}

	@Test
	public void okWhenConnectedSendsRefreshAndColourMode() throws Exception {
		signIn("demo", "demo");
		assertTrue(seen("Stand-in PC", true));
		step("tap 40 50");
		assertTrue(seen("Tap to mark the desktop", true));
		// The toolbar cell is tapped twice more than a second apart, so the second tap is not read
		// as a double click; the options form is expected only after the second.
		step("tap 172 450");
		RunApp.idle(1100);
		step("tap 172 450");
		assertTrue(shows(ConfigForm.class));
		steps("type 0 50", "click \u2606\u2606\u2606/\u2605\u2605(fast)", "click OK");
		// The 50 typed arrives as 100 ms, clamped at the low end as 20000 was at the high end.
		assertTrue(serverGot("refresh ms 100"));
		assertTrue(serverGot("colour mode 5 alpha 0"));
		assertTrue(shows(HCCtrlGameCanvas.class));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void englishWhenTickedElseSystemLocale() throws Exception {
		final String zh = "[ ] \u8bb0\u4f4f\u5bc6\u7801";
		assertTrue(run.texts().contains(zh));
		steps("click \u9009\u9879", "click English (need restart me)", "click \u786e\u5b9a");
		// Restarting keeps the saved choice; the first and last clicks above use the labels the
		// Chinese locale shows.
		startApp();
		assertTrue(run.texts().contains("[ ] Store password"));
		steps("click Options", "click English (need restart me)", "click OK");
		startApp();
		assertTrue(run.texts().contains(zh));
	}
}
