package hc.core.util;

import java.util.Vector;

/**
 * A queue of message lines for the screen that prints them.
 */
public class MsgNotifier {
	private static final MsgNotifier instance = new MsgNotifier();

	private final Vector msgs = new Vector();

	public static MsgNotifier getInstance() {
		return instance;
	}

	public void notifyNewMsg(String msg) {
		msgs.addElement(msg);
	}

	public synchronized String getNextMsg() {
		if (msgs.isEmpty()) {
			return null;
		}
		final String msg = (String) msgs.elementAt(0);
		msgs.removeElementAt(0);
		return msg;
	}
}
