/*
 * Checks that the menu's Tone and Vibrate commands reach the audio track and the vibrator, and
 * that malformed commands play nothing. It also checks that a form's MIDTone item plays a note
 * only while sound is not muted. The audio listener records the byte count of each PCM buffer,
 * which played() counts.
 */
package hc.j2me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import hc.core.util.HCURLUtil;
import hc.j2me.item.CanvasMenu;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowVibrator;

public class ToneTest extends AppTestBase {
	/**
	 * Byte length of each PCM buffer written, filled by the audio listener registered in the test.
	 */
	final List<Integer> sounds = new Vector<Integer>();

	/** Waits for one tone of that many PCM bytes (16 per ms) and checks no bad command played one. */
	void played(int bytes) throws Exception {
		// Polls at most 100 times, then lets the assertion fail.
		for (int i = 0; i < 100 && !sounds.contains(bytes); i++) {
			step("wait 20");
		}
		// Exactly one match is required, so a duplicate tone of the same length also fails.
		assertEquals(1, Collections.frequency(sounds, bytes));
	}

	/**
	 * Builds a frame as J2MEContext.handle takes it: the tag in byte 0, the body length in byte 4
	 * only, and the body from byte 5.
	 */
	static void handle(int tag, String body) throws Exception {
		final byte[] b = body.getBytes("UTF-8"), bs = new byte[b.length + 5];
		bs[0] = (byte) tag;
		bs[4] = (byte) b.length;
		System.arraycopy(b, 0, bs, 5, b.length);
		J2MEContext.handle((byte) tag, bs);
	}

	@Test
	public void toneVibrateAndMIDTone() throws Exception {
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> sounds.add(data.length));
		final ShadowVibrator vibrator = shadowOf((Vibrator) run.activity.getSystemService(Context.VIBRATOR_SERVICE));
		signIn("demo", "demo");
		assertTrue(shows(CanvasMenu.class));
		for (int i = 0; i < 100 && !current().isShown(); i++) {
			step("wait 20");
		}
		// None of these may sound or vibrate: a second 500 ms tone would break played(8000), and
		// any vibration would break the zero check.
		for (String url : new String[] { "Tone?72&x&80", "Tone?72&500", "Tone", "Vibrate?x", "Vibrate" }) {
			HCURLUtil.process("cmd://" + url, J2MEURLAction.defaultJ2MEURLActon);
		}
		step("tap 220 50");
		// 500 ms at 16 bytes per ms gives 8000 bytes.
		played(8000);
		assertEquals(0, vibrator.getMilliseconds());
		step("tap 280 50");
		assertEquals(300, vibrator.getMilliseconds());
		// Builds a form whose MIDTone item is named tone and whose string item is named note,
		// ready for the tag-61 updates.
		handle(60, "Form\nT\n2\nMIDTone\ntone\n2\nStringItem\nNote\n\n0\nnote\n2\nt\n0\n");
		Starter.config.isMute = true;
		handle(61, "t\n72\n500\n80\n0,0,0\nMuted\n");
		// muted, the tone's values are still read, so the note after it gets its own
		assertTrue(seen("Muted", true));
		Starter.config.isMute = false;
		handle(61, "t\n72\n300\n80\n0,0,0\nLoud\n");
		// 300 ms at 16 bytes per ms gives 4800 bytes.
		played(4800);
		// The menu's 8000-byte tone must still be counted only once.
		assertEquals(1, Collections.frequency(sounds, 8000));
	}
}
