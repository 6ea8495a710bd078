package hc.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hc.core.EventCenter;
import hc.j2me.item.CanvasMenu;
import hc.j2me.item.Form;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

public class MenuTest extends AppTestBase {
	/**
	 * Byte length of each audio buffer played, appended by the listener the first test installs.
	 */
	final List<Integer> sounds = new Vector<Integer>();

	/** Presses the key; the sound it makes (f for the fail tone) and the focus row*10+column after it. */
	String key(String key) throws Exception {
		// Waits for a new buffer; if none comes, sounds.get(n) throws, so each key or tap passed
		// here must make a sound.
		final int n = sounds.size();
		step(key);
		for (int i = 0; i < 100 && sounds.size() == n; i++) {
			step("wait 20");
		}
		String got = sounds.get(n) == 2400 ? "f" : "";
		for (String name : new String[] { "focusY", "focusX" }) {
			final Field f = CanvasMenu.class.getDeclaredField(name);
			f.setAccessible(true);
			// focusY and focusX are private, read by reflection from the current CanvasMenu; row
			// 1, column 0 reads as 10.
			got += f.getInt(current());
		}
		return got;
	}

	@Test
	public void menuFromServerMovesAndOpens() throws Exception {
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> sounds.add(data.length));
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
		// The items arrive after sign-in, so the menu is shot until the last one, Upgrade, shows;
		// each shot also prints the texts.
		for (int i = 0; i < 50 && !run.texts().contains("Upgrade"); i++) {
			step("shot menu");
		}
		assertEquals("[Stand-in PC, Desktop, Form, Pad, Tone, Vibrate, Upgrade]", run.texts().toString());
		// D-pad left, down, down, 4, right, 2, up, 6, 8: wrap, clamp and fail at the ends of 5 + 1 items
		String got = "";
		for (int key : new int[] { 21, 20, 20, 11, 22, 9, 19, 13, 15 }) {
			got += key("key " + key) + " ";
		}
		// Traced: left from 00 wraps to 04, down goes to row 1's single item, down and 4 then fail
		// at 10, right stays at 10 without the tone, 2 goes up to 00, up fails, 6 moves to 01 and
		// 8 down to 10.
		assertEquals("04 10 f10 f10 10 00 f00 01 10 ", got);
		assertEquals("f10", key("tap 100 131"));
		// Taps off the items, at y 131 and y 5, play the fail tone and leave the focus where it
		// was.
		assertEquals("f10", key("tap 100 5"));
		assertTrue(current() instanceof CanvasMenu);
		step("tap 100 50");
		assertTrue(serverGot("url form://demo"));
		assertTrue(shows(Form.class));
	}

	@Test
	public void dragScrollsTallMenu() throws Exception {
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
		final Object first = current();
		final StringBuilder jcip = new StringBuilder("CanvasMenu\nTall\n40\n");
		for (int i = 0; i < 40; i++) {
			jcip.append('\n');
		}
		for (String prefix : new String[] { "Item ", "form://f" }) {
			jcip.append("40\n");
			for (int i = 0; i < 40; i++) {
				jcip.append(prefix).append(i).append('\n');
			}
		}
		final byte[] body = jcip.append("0\n0\n0\n40\n").toString().getBytes("UTF-8");
		final byte[] msg = new byte[5 + body.length];
		msg[0] = 60;
		// The body is 814 bytes, more than one byte holds, so its length goes in bytes 3 and 4,
		// high first: 3 and 46, as 3 × 256 + 46 = 814.
		msg[3] = (byte) (body.length >> 8);
		msg[4] = (byte) body.length;
		System.arraycopy(body, 0, msg, 5, body.length);
		EventCenter.action(msg);
		assertTrue(until(() -> current() != first && current().view != null && current().view.getParent() != null));
		// 8 rows: the drag scrolls to the end, so a tap near the bottom hits the last row
		steps("drag 100 400 100 100", "tap 40 440");
		// At five items a row the last row holds items 35 to 39, and x 40 falls in its first
		// column.
		assertTrue(serverGot("url form://f35"));
	}
}
