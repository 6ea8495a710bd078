package hc.core;

/**
 * The screen that shows a part of the remote screen; ScreenClientManager moves its view.
 */
public interface IScreenClient {
	void copyArea(int x, int y, int width, int height, int x_dist, int y_dist);

	void enableMoveDown(boolean enable);

	void enableMoveLeft(boolean enable);

	void enableMoveRight(boolean enable);

	void enableMoveUp(boolean enable);

	void noMoveWarn();

	void notifyRemoteSize(int w, int h);

	void refreshScreenDirect();

	void succMoveRight(int moveDistance);

	void succMoveUp(int moveDistance);
}
