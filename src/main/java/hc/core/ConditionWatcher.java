/*
 * Polls each added watcher on the shared timer thread, about every 40 ms, and drops a watcher once
 * its watch returns true.
 */
package hc.core;

import java.util.Vector;

/**
 * Calls each added watcher every step until it says it is done.
 */
public class ConditionWatcher {
	private static final Vector watchers = new Vector();

	private static final HCTimer timer = new HCTimer("ConditionWatcher", 40, true) {
		public void doBiz() {
			final Object[] ws = watchers.toArray();
			for (int i = 0; i < ws.length; i++) {
				// Starts true, so a watcher whose watch throws is removed rather than tried again.
				boolean done = true;
				try {
					done = ((IWatcher) ws[i]).watch();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (done) {
					watchers.removeElement(ws[i]);
				}
			}
		}
	};

	public static void addWatcher(IWatcher w) {
		watchers.addElement(w);
	}
}
