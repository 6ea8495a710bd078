/*
 * Switches the activity between Displayables for one MIDlet. setCurrent records the target at
 * once; then, on the UI thread, it builds the target's view, swaps the activity's content, shows
 * or hides the action bar, and sends hide and show notices to Canvases. vibrate drives the system
 * vibrator.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletActivity;

public class Display {

	// one MIDlet runs at a time
	private static Display display;

	private final MIDlet midlet;
	private Displayable current;
	private Displayable shown;

	private Display(MIDlet m) {
		this.midlet = m;
	}

	public static Display getDisplay(MIDlet m) {
		// A call with a different MIDlet replaces the shared instance, which drops the old
		// instance's current screen.
		if (display == null || display.midlet != m) {
			display = new Display(m);
		}
		return display;
	}

	static void runOnUIThread(Runnable task) {
		MIDletActivity.uiThread.run(task);
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * Builds the view of next (once) and puts it in the activity, on the UI thread.
	 */
	public void setCurrent(final Displayable next) {
		if (next == null) {
			return;
		}
		// Set before the UI task runs, so getCurrent reports next at once and the task below can
		// tell whether it is still the latest request.
		current = next;
		runOnUIThread(new Runnable() {
			public void run() {
				// a later setCurrent has won
				if (current != next) {
					return;
				}
				// Showing the same Canvas again sends no hideNotify.
				if (shown instanceof Canvas && shown != next) {
					((Canvas) shown).hideNotify();
				}
				shown = next;
				final android.app.ActionBar bar = MIDletActivity.activity.getActionBar();
				if (bar != null) {
					// A full-screen Canvas hides the action bar; every other screen shows it
					// again.
					if (next instanceof Canvas && ((Canvas) next).fullScreen) {
						bar.hide();
					} else {
						bar.show();
					}
				}
				MIDletActivity.activity.setContentView(next.getView());
				if (next instanceof Canvas) {
					((Canvas) next).showNotify();
				}
			}
		});
	}

	public boolean vibrate(int duration) {
		Vibrator v = (Vibrator) MIDletActivity.activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator()) {
			return false;
		}
		// Zero stops any running vibration; the method still returns true when a vibrator exists.
		if (duration == 0) {
			v.cancel();
		} else {
			v.vibrate(duration);
		}
		return true;
	}
}
