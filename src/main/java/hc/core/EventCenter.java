package hc.core;

import java.util.Vector;

/**
 * Hands each received message to every listener whose tag is the message's tag.
 */
public class EventCenter {
	private static final Vector listeners = new Vector();

	public static void addListener(IEventHCListener listener) {
		listeners.addElement(listener);
	}

	public static void action(byte[] bs) {
		final Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			final IEventHCListener l = (IEventHCListener) ls[i];
			if (l.getEventTag() == bs[0]) {
				try {
					l.action(bs);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
