/*
 * Drives the app in Robolectric from a text script: step dispatches on a line's first word, finds
 * its target among the views collect gathers, or sends input through the activity or the content
 * view, and idle lets the main looper run between steps. The tests reach the same step, texts and
 * idle through AppTestBase, so their strings are these steps. A shot also writes a PNG and reports
 * the tones, vibration, started activities and dialogs gathered since the previous shot.
 */
package hc.j2me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.midlet.MIDletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The start: the host's part only. Builds and resumes MIDletActivity, then does the steps of the
 * file named by -Dsteps, one a line, printing a line for each.
 */
@RunWith(J2meRunner.class)
public class RunApp {
	/**
	 * Set by steps here or by AppTestBase before any step; step, texts and reached all read it.
	 */
	Activity activity;
	/** Tones played since the last shot, in ms. */
	final List<Long> tones = new Vector<Long>();
	/**
	 * How many shown dialogs were printed already, so each shot prints only the new ones.
	 */
	int dialogsSeen;

	@Test
	public void run() throws Exception {
		// The app ends itself with System.exit; here that only ends the run.
		System.setSecurityManager(new SecurityManager() {
			// Empty, so every other permission passes and only exit is stopped.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		// The finally removes the manager even when a step or the exit throws, so later code in
		// the same JVM can exit normally.
		try {
			steps();
		} finally {
			System.setSecurityManager(null);
		}
	}

	void steps() throws Exception {
		// setup takes the activity through create, start and resume before the first step.
		activity = Robolectric.buildActivity(MIDletActivity.class).setup().get();
		// Milliseconds from 16-bit samples: bytes × 1000 / (2 × channels × rate), e.g. 1600 bytes
		// mono at 8000 Hz gives 100 ms; 1000L keeps the product in long.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> tones
				.add(data.length * 1000L / (2 * format.getChannelCount() * format.getSampleRate())));
		// The steps property must name the script file.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			final String[] w = line.trim().split(" ");
			// Blank lines and lines starting with # are skipped.
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			// exit ends the script while the app is still running.
			if (w[0].equals("exit")) {
				break;
			}
			System.out.println("> " + line.trim() + ": " + step(w, line.trim()));
			idle(50);
			// An app that finished, e.g. after back on the login form, ends the run.
			if (activity.isFinishing()) {
				System.out.println("> the app has ended");
				break;
			}
		}
	}

	/**
	 * Does one step; returns what it did.
	 */
	String step(String line) throws Exception {
		// Used by the tests, whose lines carry no padding to trim.
		return step(line.split(" "), line);
	}

	String step(String[] w, String line) throws Exception {
		final View root = activity.getWindow().getDecorView();
		// Touches go to the current screen's view, so their coordinates are relative to it, not to
		// the window.
		final View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		final List<View> views = new ArrayList<View>();
		// Only shown views are collected, so fields of hidden screens are never matched.
		collect(root, views);
		if (w[0].equals("type")) {
			// Everything after the index word, spaces kept: "type 0 20000" gives "20000", and
			// "type 0" alone gives an empty text.
			final String text = w.length > 2 ? line.substring(line.indexOf(w[1]) + w[1].length() + 1) : "";
			int n = Integer.parseInt(w[1]);
			for (View v : views) {
				// Post-decrement picks the n-th EditText in tree order counting from 0: n 1 skips
				// the first.
				if (v instanceof EditText && n-- == 0) {
					((EditText) v).setText(text);
					return "typed";
				}
			}
			return "no such field";
		} else if (w[0].equals("click")) {
			// Drops "click "; the first view in tree order whose text equals the rest exactly is
			// clicked, which also toggles a check box.
			final String text = line.substring(6);
			for (View v : views) {
				if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
					v.performClick();
					return "clicked";
				}
			}
			return "not on screen";
		} else if (w[0].equals("key")) {
			final int code = Integer.parseInt(w[1]);
			// Down then up through the activity, so its own key handling sees both.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			return "pressed";
		} else if (w[0].equals("tap")) {
			// No looper run between down and up, so this is always a short tap.
			touch(content, MotionEvent.ACTION_DOWN, w[1], w[2]);
			touch(content, MotionEvent.ACTION_UP, w[1], w[2]);
			return "tapped";
		} else if (w[0].equals("drag")) {
			touch(content, MotionEvent.ACTION_DOWN, w[1], w[2]);
			for (int i = 1; i <= 4; i++) {
				final float x1 = Float.parseFloat(w[1]), y1 = Float.parseFloat(w[2]);
				// Four evenly spaced moves: drag 10 20 50 60 moves to (20, 30), (30, 40), (40, 50)
				// and (50, 60), then lifts at (50, 60).
				touch(content, MotionEvent.ACTION_MOVE,
						String.valueOf(x1 + (Float.parseFloat(w[3]) - x1) * i / 4),
						String.valueOf(y1 + (Float.parseFloat(w[4]) - y1) * i / 4));
			}
			touch(content, MotionEvent.ACTION_UP, w[3], w[4]);
			return "dragged";
		} else if (w[0].equals("hold")) {
			touch(content, MotionEvent.ACTION_DOWN, w[1], w[2]);
			// The looper runs during the hold, so delayed callbacks such as a long press can fire
			// before the lift.
			idle(Integer.parseInt(w[3]));
			touch(content, MotionEvent.ACTION_UP, w[1], w[2]);
			return "held";
		} else if (w[0].equals("wait")) {
			idle(Integer.parseInt(w[1]));
			return "waited";
		} else if (w[0].equals("shot")) {
			final Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			// Saved as target/screens/name.png, making the folder first.
			final File file = new File("target/screens/" + w[1] + ".png");
			file.getParentFile().mkdirs();
			final FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			for (String text : texts()) {
				System.out.println("  " + text);
			}
			// Reports what reached the phone since the last shot.
			reached();
			return "saved " + file;
		}
		return "unknown step";
	}

	/**
	 * Prints what reached the phone besides the screen since the last shot.
	 */
	void reached() {
		// Drains the list, so each tone is printed once.
		while (!tones.isEmpty()) {
			System.out.println("  tone " + tones.remove(0) + " ms");
		}
		final long ms = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
		if (ms > 0) {
			System.out.println("  vibration " + ms + " ms");
		}
		// Clears the vibration, so the next shot reports only what came after.
		ShadowVibrator.reset();
		// Takes started intents until none is left.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("  activity " + i.getAction() + " " + i.getType() + " " + i.getData());
		}
		final List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Each shown dialog is read as an AlertDialog for its title and message.
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			final ShadowAlertDialog d = shadowOf((AlertDialog) dialogs.get(dialogsSeen));
			System.out.println("  dialog " + d.getTitle() + ": " + d.getMessage());
		}
	}

	/**
	 * Every visible text: of text views (check boxes marked), and of canvases, one a line.
	 */
	List<String> texts() {
		final List<View> views = new ArrayList<View>();
		final List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), views);
		for (View v : views) {
			// Canvases expose their text as the content description.
			CharSequence text = v instanceof TextView ? ((TextView) v).getText()
					: v.getContentDescription();
			// Fields show in brackets, passwords as stars: "abc" gives "[***]", and an empty field
			// "[]", so fields are listed even when empty.
			if (v instanceof EditText) {
				text = "[" + (((EditText) v).getTransformationMethod() instanceof PasswordTransformationMethod
						? text.toString().replaceAll(".", "*") : text) + "]";
			}
			if (text != null && text.length() > 0) {
				// Check boxes get their state in front, e.g. "[x] Mute".
				final String mark = v instanceof CompoundButton
						? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
				// One entry a line, with empty lines dropped.
				for (String line : text.toString().split("\n")) {
					if (!line.isEmpty()) {
						texts.add(mark + line);
					}
				}
			}
		}
		return texts;
	}

	static void collect(View v, List<View> out) {
		// isShown is false under any hidden ancestor, so the whole subtree is skipped; the
		// depth-first order fixes the field indices of type.
		if (!v.isShown()) {
			return;
		}
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static void touch(View v, int action, String x, String y) {
		// Down time and event time are both now, with no modifier keys.
		final long t = SystemClock.uptimeMillis();
		// Sent straight to the view, not through the activity.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, Float.parseFloat(x),
				Float.parseFloat(y), 0));
	}

	static void idle(long ms) throws InterruptedException {
		final long end = System.currentTimeMillis() + ms;
		// do-while runs the looper at least once, even for 0 ms; the 10 ms sleeps let background
		// threads run, so idle(50) loops about five times.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}
}
