/*
 * When the timer fires, it opens the canvas's short action menu unless the canvas is being
 * dragged, then disables itself and resets its count. gameCanvas must be assigned before the timer
 * fires.
 */
package hc.j2me.ui;

import hc.core.HCTimer;

/**
 * 此Timer触发时，若画面未被拖动，将弹出Menu列表，随后结束timer计数。
 * 
 * 
 */
public class ActionWatcherTimer extends HCTimer {
	public PNGGameCanvas gameCanvas;

	public ActionWatcherTimer(String weakObj, int _timeDelayMSWeight,
			boolean onlyRunOnce) {
		super(weakObj, _timeDelayMSWeight, onlyRunOnce);
	}

	public void doBiz() {
		if (!gameCanvas.isDragged) {
			gameCanvas.popUpShortActionMenu();
		}
		endAction();
	}

	public void endAction() {
		setEnable(false);
		resetTimerCount();
	}
}
