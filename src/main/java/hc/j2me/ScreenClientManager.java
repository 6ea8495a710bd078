package hc.j2me;

import hc.core.ContextManager;
import hc.core.IScreenClient;
import hc.j2me.ui.PNGGameCanvas;

/**
 * The client and remote screen sizes and the view of the screen client: its locX/locY are the
 * remote position of the client screen's top-left corner.
 */
public class ScreenClientManager {
	public static int remote_screen_width;
	public static int remote_screen_height;

	private static IScreenClient screenClient;
	private static PNGGameCanvas view;

	public static int getClientWidth() {
		return Starter.config.width;
	}

	public static int getClientHeight() {
		return Starter.config.height;
	}

	public static void setRemoteSize(int w, int h) {
		remote_screen_width = w;
		remote_screen_height = h;
		if (screenClient != null) {
			screenClient.notifyRemoteSize(w, h);
		}
	}

	/**
	 * The client must be a PNGGameCanvas; the part of the remote screen at its view is asked for.
	 */
	public static void setScreenClient(IScreenClient client) {
		screenClient = client;
		view = (PNGGameCanvas) client;
		request(view.locX, view.locY, getClientWidth(), getClientHeight());
	}

	public static IScreenClient getScreenClient() {
		return screenClient;
	}

	/**
	 * Asks the server for that part of the remote screen (tag 53).
	 */
	private static void request(int x, int y, int w, int h) {
		ContextManager.getContextInstance().send((byte) 53, x + "\n" + y + "\n" + w + "\n" + h);
	}

	private static int clamp(int v, int max) {
		if (v > max) {
			v = max;
		}
		return v < 0 ? 0 : v;
	}

	/**
	 * How far the view at x loc may move by d (positive is right) within the remote screen.
	 */
	public static int checkMoveRight(int loc, int d) {
		return clamp(loc + d, remote_screen_width - getClientWidth()) - loc;
	}

	/**
	 * How far the view at y loc may move up by d (positive is towards y 0, negative is down).
	 */
	public static int checkMoveUp(int loc, int d) {
		return loc - clamp(loc - d, remote_screen_height - getClientHeight());
	}

	/**
	 * Moves the view right by d (left when negative), as far as it may go; false when it did not
	 * move. The kept part is copied and the uncovered strip asked for.
	 */
	public static boolean moveRight(int d) {
		d = checkMoveRight(view.locX, d);
		if (d == 0) {
			return false;
		}
		final int w = getClientWidth();
		final int h = getClientHeight();
		final int n = Math.abs(d);
		screenClient.copyArea(d > 0 ? d : 0, 0, w - n, h, -d, 0);
		view.locX += d;
		request(d > 0 ? view.locX + w - n : view.locX, view.locY, n, h);
		screenClient.succMoveRight(d);
		return true;
	}

	/**
	 * Moves the view up by d (down when negative), as far as it may go; false when it did not
	 * move.
	 */
	public static boolean moveUp(int d) {
		d = checkMoveUp(view.locY, d);
		if (d == 0) {
			return false;
		}
		final int w = getClientWidth();
		final int h = getClientHeight();
		final int n = Math.abs(d);
		screenClient.copyArea(0, d > 0 ? 0 : n, w, h - n, 0, d);
		view.locY -= d;
		request(view.locX, d > 0 ? view.locY : view.locY + h - n, w, n);
		screenClient.succMoveUp(d);
		return true;
	}

	/**
	 * Puts the view origin at (x, y), within the remote screen, and asks for the whole view.
	 */
	public static void refreshRect(int x, int y) {
		view.locX = clamp(x, remote_screen_width - getClientWidth());
		view.locY = clamp(y, remote_screen_height - getClientHeight());
		request(view.locX, view.locY, getClientWidth(), getClientHeight());
	}

	/**
	 * The remote x scaled to a thumbnail virtualW wide.
	 */
	public static int getMobilePosX(int remoteX, int virtualW) {
		return remoteX * virtualW / remote_screen_width;
	}

	public static int getMobilePosY(int remoteY, int virtualH) {
		return remoteY * virtualH / remote_screen_height;
	}

	public static void setRefreshMillSecond(int ms) {
		ContextManager.getContextInstance().send((byte) 54, String.valueOf(ms));
	}

	/**
	 * Sends the colour bits and 1 when alpha is used (tag 55), through the first two bytes of bs.
	 */
	public static void setColorMode(byte[] bs, int colorBit) {
		bs[0] = (byte) colorBit;
		bs[1] = (byte) (Starter.config.isUseAlpha ? 1 : 0);
		ContextManager.getContextInstance().send((byte) 55, bs, 2);
	}
}
