package hc.j2me;

import hc.core.ContextManager;
import hc.j2me.load.LoginForm;
import hc.j2me.ui.UIManager;

import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	public static Main midlet;

	/**
	 * Called on every resume; starts the app and shows the login form the first time only.
	 */
	protected void startApp() {
		if (midlet == this) {
			return;
		}
		midlet = this;
		Starter.start();
		UIManager.pushInAndSwithToNew(new LoginForm());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Closes any connection and ends the MIDlet.
	 */
	public static void notifyExit() {
		final ContextManager cm = ContextManager.getContextInstance();
		if (cm != null) {
			cm.close();
		}
		ContextManager.cmStatus = 0;
		midlet.notifyDestroyed();
	}

	public static String getMidletVer() {
		return "1.0";
	}
}
