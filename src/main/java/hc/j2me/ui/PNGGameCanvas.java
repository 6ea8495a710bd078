package hc.j2me.ui;

import hc.core.ContextManager;
import hc.core.HCTimer;
import hc.core.IScreen;
import hc.core.MsgBuilder;
import hc.core.data.DataInputEvent;
import hc.j2me.ScreenClientManager;
import hc.j2me.Starter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * A full-screen canvas showing a server-drawn screen image under its layers, with a cursor and
 * a short panel that a long press pops up.
 */
public abstract class PNGGameCanvas extends GameCanvas implements IScreen, HCGameCanvas,
		CommandListener {
	protected final LayerManager lm = new LayerManager();
	protected final Sprite screenSprite;
	protected final Graphics screenGraph;
	protected final Sprite sp_mouseMove_cursor;
	protected PressShortPanel shortPanel;
	private final ActionWatcherTimer shortPanelTimer;

	protected boolean isDragged, isAutoDraged, disableShortPanel;
	protected int pointPressedX, pointPressedY;
	private final int dragPixel;

	/**
	 * The remote position of the view's top-left corner.
	 */
	public int locX, locY;
	protected final Object LOCK = new Object();

	/**
	 * Icon size, a toolbar cell (icon plus 3 pixels each side), and the top-left of the
	 * operator column: one cell in from the right, its six cells just above the toolbar.
	 */
	protected final int _16, _blockWidth, userMouseWidthIdx, userMouseHeightIdx;

	private String screenID;
	private byte[] screenIDBytes;

	public PNGGameCanvas(int shortPanelDelayMS) {
		super(false);
		setFullScreenMode(true);
		final int w = ScreenClientManager.getClientWidth();
		final int h = ScreenClientManager.getClientHeight();
		_16 = Starter.getIconSize(w, h);
		_blockWidth = _16 + 6;
		userMouseWidthIdx = w - _blockWidth;
		userMouseHeightIdx = h - _blockWidth * 7;
		dragPixel = Starter.getDoubleClickDiffPixel(w, h);

		final Image screen = Image.createImage(w, h);
		screenGraph = screen.getGraphics();
		screenSprite = new Sprite(screen);

		Image cursor = null;
		try {
			cursor = Image.createImage("/hc/j2me/res/mouse_move_16.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sp_mouseMove_cursor = new Sprite(cursor);
		sp_mouseMove_cursor.setPosition(w / 2, h / 2);
		lm.append(sp_mouseMove_cursor);

		shortPanelTimer = new ActionWatcherTimer("ShortPanel", shortPanelDelayMS, false);
		shortPanelTimer.gameCanvas = this;
	}

	public String getScreenID() {
		return screenID;
	}

	public void setScreenID(String id) {
		screenID = id;
		try {
			screenIDBytes = id.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
	}

	public boolean isSameScreenID(byte[] bs, int start, int len) {
		if (screenIDBytes == null || len != screenIDBytes.length) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			if (bs[start + i] != screenIDBytes[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Draws a PNG block onto the screen image at local (x, y).
	 */
	public abstract void drawImage(int x, int y, int w, int h, byte[] bs, int offset,
			int length);

	public void refreshScreenDirect() {
		synchronized (LOCK) {
			lm.paint(getGraphics(), 0, 0);
			flushGraphics();
		}
	}

	protected void showNotify() {
		refreshScreenDirect();
	}

	/**
	 * Records a press and arms the long press, unless the short panel is shown or disabled.
	 */
	protected void actionPointerPressed(int x, int y) {
		pointPressedX = x;
		pointPressedY = y;
		isDragged = false;
		if (!shortPanel.pointerPressed(x, y) && !disableShortPanel) {
			shortPanelTimer.resetTimerCount();
			shortPanelTimer.setEnable(true);
		}
	}

	public void pointerDragged(int x, int y) {
		if (!isDragged && (Math.abs(x - pointPressedX) > dragPixel
				|| Math.abs(y - pointPressedY) > dragPixel)) {
			isDragged = true;
			shortPanelTimer.endAction();
		}
	}

	/**
	 * Returns 1 when the shown short panel took the release, else 0.
	 */
	protected int actionPointerReleased(int x, int y) {
		shortPanelTimer.endAction();
		return shortPanel.pointerReleased(x, y) ? 1 : 0;
	}

	protected void resetDragTag() {
		isDragged = false;
		isAutoDraged = false;
	}

	void popUpShortActionMenu() {
		shortPanel.show();
		refreshScreenDirect();
	}

	/**
	 * res 1 sounds OK, -1 sounds a failure, 0 nothing.
	 */
	public void responseActionSound(int res, boolean refresh) {
		if (res == 1) {
			Starter.soundOK();
		} else if (res == -1) {
			Starter.soundFail();
		}
		if (refresh) {
			refreshScreenDirect();
		}
	}

	/**
	 * Asks for text; OK sends it as one typed-text input event (type 4).
	 */
	public void showTextUI(String init) {
		final TextBox box = new TextBox(Starter.getUIString("m08"), init,
				DataInputEvent.MAX_MOBI_UI_TXT_LEN, TextField.ANY);
		box.addCommand(Starter.cmd_ok);
		box.addCommand(Starter.cmd_cancel);
		box.setCommandListener(this);
		UIManager.pushInAndSwithToNew(box);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == Starter.cmd_ok) {
			final byte[] bs = new byte[MsgBuilder.UDP_BYTE_SIZE];
			final DataInputEvent e = new DataInputEvent();
			e.setBytes(bs);
			e.setType(4);
			e.setText(((TextBox) d).getString());
			ContextManager.getContextInstance().send((byte) 52, bs, e.getLength());
		}
		UIManager.exitOrReturn();
	}

	public void exit() {
		HCTimer.remove(shortPanelTimer);
	}

	/**
	 * The index of layer in lm, -1 when it is not there.
	 */
	public static int getLayerIdx(LayerManager lm, Layer layer) {
		for (int i = 0; i < lm.getSize(); i++) {
			if (lm.getLayerAt(i) == layer) {
				return i;
			}
		}
		return -1;
	}
}
