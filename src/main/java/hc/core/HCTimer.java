/*
 * Runs each enabled timer's doBiz on one daemon thread. The thread wakes every 20 ms and fires a
 * timer once at least delayMS have passed since its last run. A timer adds itself to the shared
 * list when it is built and stays there until remove is called.
 */
package hc.core;

import java.util.Vector;

/**
 * A timer whose doBiz runs on one shared thread every delay ms while it is enabled.
 */
public abstract class HCTimer {
	private static final Vector timers = new Vector();

	private static final Thread thread = new Thread("HCTimer") {
		public void run() {
			while (true) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				final long now = System.currentTimeMillis();
				// Walks a snapshot, so a doBiz may add or remove timers without disturbing this
				// pass.
				final Object[] ts = timers.toArray();
				for (int i = 0; i < ts.length; i++) {
					final HCTimer t = (HCTimer) ts[i];
					if (t.isEnable && now - t.lastMS >= t.delayMS) {
						// lastMS takes this pass's time before doBiz runs, so the next run counts
						// from this pass and not from when doBiz ends.
						t.lastMS = now;
						try {
							t.doBiz();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	static {
		thread.setDaemon(true);
		thread.start();
	}

	final String name;
	final int delayMS;
	private volatile boolean isEnable;
	private volatile long lastMS = System.currentTimeMillis();

	public HCTimer(String name, int delayMS, boolean enable) {
		this.name = name;
		this.delayMS = delayMS;
		this.isEnable = enable;
		timers.addElement(this);
	}

	public abstract void doBiz();

	public static void remove(HCTimer t) {
		timers.removeElement(t);
	}

	public void setEnable(boolean enable) {
		isEnable = enable;
	}

	public boolean isEnable() {
		return isEnable;
	}

	/**
	 * The next doBiz comes a whole delay from now.
	 */
	public void resetTimerCount() {
		lastMS = System.currentTimeMillis();
	}
}
