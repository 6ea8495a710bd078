package hc.j2me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import hc.j2me.item.CanvasMenu;
import hc.j2me.load.LoginForm;
import hc.j2me.load.Mlet;

import org.junit.Test;

public class MletTest extends AppTestBase {
	View content() {
		return ((ViewGroup) run.activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Waits for a screen of that type to be in the window. */
	void shown(Class type) throws Exception {
		assertTrue(shows(type));
		// The screen can be current before its view replaces the old one in the window, so this
		// also waits for the content view to be it; after 5 s it returns without failing.
		for (int i = 0; i < 100 && content() != current().view; i++) {
			RunApp.idle(50);
		}
	}

	int pixel(int x, int y) {
		final View v = content();
		// Draws only the content view, so coordinates are relative to it, as the taps are.
		final Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** Waits for the pixel to be color (or, with not, to be other than it). */
	boolean pixelIs(int x, int y, int color, boolean not) throws Exception {
		for (int i = 0; i < 100; i++) {
			if ((pixel(x, y) == color) != not) {
				return true;
			}
			RunApp.idle(50);
		}
		return false;
	}

	void openPad() throws Exception {
		signIn("demo", "demo");
		shown(CanvasMenu.class);
		step("tap 160 50");
		shown(Mlet.class);
		assertTrue(serverGot("url mlet://pad"));
		// The pad counts as drawn once the pixel at (10, 30) has this colour.
		assertTrue(pixelIs(10, 30, 0xFF203040, false));
	}

	@Test
	public void keysAndTouchesSendEvents() throws Exception {
		openPad();
		step("tap 100 210");
		assertTrue(serverGot("pointer press 100,210"));
		assertTrue(serverGot("pointer release 100,210"));
		// The tapped spot is then drawn yellow.
		assertTrue(pixelIs(100, 210, Color.YELLOW, false));
		step("key 15");
		// Android key 15 is digit 8, which arrives as key 56 with game action 6, DOWN.
		assertTrue(serverGot("key press key 56 game action 6"));
		assertTrue(serverGot("key release key 56 game action 6"));
		step("drag 50 300 150 350");
		assertTrue(serverGot("drag 150,350"));
		assertTrue(serverGot("pointer release 150,350"));
	}

	/** Presses at (160, 240) past the delay: the panel's exit icon is at (141, 183), cancel at (179, 183). */
	void longPress() throws Exception {
		final int before = pixel(141, 183);
		step("hold 160 240 1200");
		// The icon's pixel changing shows that the panel came up.
		assertTrue(pixelIs(141, 183, before, true));
	}

	@Test
	public void longPressPanelCancelsAndExitEndsSession() throws Exception {
		openPad();
		longPress();
		step("tap 179 183");
		step("tap 50 400");
		assertTrue(serverGot("pointer release 50,400"));
		// Checked after the 50,400 release has arrived, so the held press and the cancel tap sent
		// no release; contains matches whole lines, unlike serverGot.
		assertFalse(server.log().contains("pointer release 160,240"));
		assertFalse(server.log().contains("pointer release 179,183"));
		longPress();
		step("tap 141 183");
		shown(LoginForm.class);
		assertTrue(serverGot("connection closed"));
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
	}
}
