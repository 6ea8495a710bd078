package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import javax.microedition.lcdui.Display;

public abstract class MIDlet {

	final Display j2medisplay = Display.getDisplay(this);

	protected MIDlet() {
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional)
			throws MIDletStateChangeException;

	public final void notifyDestroyed() {
		MIDletActivity.uiThread.run(new Runnable() {
			public void run() {
				MIDletActivity.activity.shutdown();
			}
		});
	}

	/**
	 * An .apk is downloaded and installed; any other URL is opened by Android. Returns false:
	 * the MIDlet need not exit first.
	 */
	public final boolean platformRequest(final String url) {
		MIDletActivity.uiThread.run(new Runnable() {
			public void run() {
				if (url.endsWith(".apk")) {
					MIDletActivity.activity.upgrade(url);
				} else {
					MIDletActivity.activity.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		return false;
	}
}
