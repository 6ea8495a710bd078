package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;

import javax.microedition.midlet.MIDletActivity;

/**
 * State lives in plain fields, set from any thread; the Android view is built on the UI thread
 * when first shown, and kept in sync after.
 */
public abstract class Displayable {

	public View view;
	public Command[] commands = new Command[4];
	public int commandSize;
	public CommandListener commandListener;

	String title;
	private int lastWidth = -1, lastHeight = -1;

	private final Runnable syncer = new Runnable() {
		public void run() {
			syncView();
		}
	};

	Displayable() {
	}

	/** Builds the Android view, on the UI thread. */
	abstract View buildView(Context ctx);

	/** Copies the fields into the built view, on the UI thread. */
	void syncView() {
	}

	View getView() {
		if (view == null) {
			view = buildView(MIDletActivity.activity);
			syncView();
		}
		return view;
	}

	void updateView() {
		if (view != null) {
			Display.runOnUIThread(syncer);
		}
	}

	public void addCommand(Command cmd) {
		for (int i = 0; i < commandSize; i++) {
			if (commands[i] == cmd) {
				return;
			}
		}
		if (commandSize == commands.length) {
			Command[] grown = new Command[commandSize * 2];
			System.arraycopy(commands, 0, grown, 0, commandSize);
			commands = grown;
		}
		commands[commandSize++] = cmd;
		updateView();
	}

	public void setCommandListener(CommandListener l) {
		this.commandListener = l;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String s) {
		this.title = s;
		updateView();
	}

	public int getWidth() {
		View v = view;
		return v != null && v.getWidth() > 0 ? v.getWidth() : MIDletActivity.activity
				.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		View v = view;
		return v != null && v.getHeight() > 0 ? v.getHeight() : MIDletActivity.activity
				.getResources().getDisplayMetrics().heightPixels;
	}

	public boolean isShown() {
		View v = view;
		return v != null && v.isShown();
	}

	/** Called by the activity with the view's size; passes real changes on. */
	public void sizeChangedAndroid(int w, int h) {
		if (w != lastWidth || h != lastHeight) {
			lastWidth = w;
			lastHeight = h;
			sizeChanged(w, h);
		}
	}

	protected void sizeChanged(int w, int h) {
	}
}
