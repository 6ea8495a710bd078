/*
 * Checks that the upgrade icon downloads the package under a progress dialog and then starts an
 * install intent for the saved file. It also checks that a plain web URL starts a view intent, and
 * that a download from a stopped server ends in an error dialog. started() polls for whichever
 * activity the client launches next.
 */
package hc.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import hc.core.util.HCURLUtil;
import hc.j2me.item.CanvasMenu;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpgradeTest extends AppTestBase {
	/**
	 * Polls up to 100 times, 20 ms apart, for the next started activity, and returns null if none
	 * comes.
	 */
	Intent started() throws Exception {
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++) {
			step("wait 20");
			intent = shadowOf(run.activity).getNextStartedActivity();
		}
		return intent;
	}

	@Test
	public void upgradeDownloadsAndInstalls() throws Exception {
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
		// Waits until the menu reports that it is shown before tapping it.
		for (int i = 0; i < 100 && !current().isShown(); i++) {
			step("wait 20");
		}
		step("tap 40 131");
		Intent intent = started();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The install intent must point at the saved file, whose bytes must match the body the
		// root server sent for hc.apk.
		assertEquals("stand-in apk", new String(Files.readAllBytes(Paths.get(intent.getData().getPath()))));
		HCURLUtil.process("http://localhost/news.html", J2MEURLAction.defaultJ2MEURLActon);
		intent = started();
		assertEquals(Intent.ACTION_VIEW + " http://localhost/news.html", intent.getAction() + " " + intent.getData());
		// With the server stopped, the same download must fail. The loop waits while the progress
		// dialog is still the latest dialog.
		server.stop();
		HCURLUtil.process(System.getProperty("hc.root") + "hc.apk", J2MEURLAction.defaultJ2MEURLActon);
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			step("wait 20");
		}
		assertEquals("Error upgrade!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
