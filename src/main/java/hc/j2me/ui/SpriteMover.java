package hc.j2me.ui;

import hc.core.ConditionWatcher;
import hc.core.IWatcher;

/**
 * Slides a panel in or out in a few steps, one each ConditionWatcher round.
 */
public class SpriteMover implements IWatcher {
	public SpritesLoc spriteloc;
	/**
	 * True while sliding.
	 */
	public volatile boolean isAddWatch;

	/**
	 * Slides the panel in when it is out, else out; a flip while sliding turns it back.
	 */
	public void flipMove() {
		synchronized (spriteloc.LOCK) {
			if (spriteloc.flip() && !isAddWatch) {
				isAddWatch = true;
				ConditionWatcher.addWatcher(this);
			}
		}
	}

	public boolean watch() {
		final boolean done;
		synchronized (spriteloc.LOCK) {
			done = spriteloc.moveStep();
			isAddWatch = !done;
		}
		spriteloc.canvas.refreshScreenDirect();
		return done;
	}

	public void setPara(Object p) {
	}
}
