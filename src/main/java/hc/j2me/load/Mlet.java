/*
 * A game canvas that shows a remote screen and sends local input back over the current context.
 * enterActionCanvas announces the URL with tag 51, creates an Mlet by reflection, shows it and
 * sets its screen ID. Each key and pointer event is written into one static DataInputEvent backed
 * by the static buffer mmBS. The first 9 bytes of that buffer are then sent with tag 52. drawImage
 * decodes received image bytes onto screenGraph.
 */
package hc.j2me.load;

import hc.core.ContextManager;
import hc.core.MsgBuilder;
import hc.core.data.DataInputEvent;
import hc.core.util.HCURL;
import hc.j2me.Starter;
import hc.j2me.ui.MletPressShortPanel;
import hc.j2me.ui.PNGGameCanvas;
import hc.j2me.ui.UIManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mlet extends PNGGameCanvas implements SerialClass {
	/**
	 * One event object and buffer are shared by every Mlet instance; the setters write into mmBS,
	 * which is what gets sent.
	 */
	private static final DataInputEvent dataInputEvent = new DataInputEvent();
	private static final byte[] mmBS = new byte[MsgBuilder.UDP_BYTE_SIZE];

	static {
		// The buffer is bound once when the class loads, before any event can be sent.
		dataInputEvent.setBytes(mmBS);
	}

	public Mlet() {
		super(100);
		lm.append(screenSprite);
		shortPanel = new MletPressShortPanel(this, lm, screenSprite,
				_blockWidth, 3, _16);
	}

	/**
	 * 动态生成Mlet并切换到该画面。
	 * 
	 * @param hurl
	 */
	public static void enterActionCanvas(HCURL hurl) {
		ContextManager.getContextInstance().send(
				(byte) 51, hurl.url);
		try {
			// If creating or showing the panel throws anything, the trace is printed and the
			// current screen stays as it was.
			Mlet panel = (Mlet) Class.forName("hc.j2me.load.Mlet").newInstance();
			UIManager.pushInAndSwithToNew(panel);
			panel.init(hurl.elementID);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * x carries the key code or pointer x, and y carries the game action or pointer y. The event
	 * types used are 7 key press, 8 key release, 9 pointer press, 10 drag and 11 pointer release.
	 */
	private void sendInputEvent(int key, int gameAction, int eventType) {
		dataInputEvent.setType(eventType);
		dataInputEvent.setX(key);
		dataInputEvent.setY(gameAction);
		ContextManager.getContextInstance().send(
				(byte) 52, mmBS, 9);
	}

	public void drawImage(int x, int y, int imgWidth, int imgHeight,
			byte[] imgData, int offset, int length) {
		screenGraph.drawImage(Image.createImage(imgData, offset, length), x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	public void init(String screenID) {
		setScreenID(screenID);
	}

	/**
	 * 接收键盘事件
	 */
	protected void keyPressed(int keyCode) {
		sendInputEvent(keyCode, getGameAction(keyCode),
				7);
	}

	/**
	 * 接收键盘事件
	 */
	public void keyReleased(int keyCode) {
		sendInputEvent(keyCode, getGameAction(keyCode),
				8);
		Starter.soundOK();
	}

	/**
	 * 接收触屏事件
	 */
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		// A drag is sent only once the superclass has marked isDragged. The last sent position is
		// then kept in pointPressedX and pointPressedY.
		if (isDragged) {
			sendInputEvent(x, y, 10);
			pointPressedX = x;
			pointPressedY = y;
		}
	}

	/**
	 * 接收触屏事件
	 */
	public void pointerPressed(int x, int y) {
		actionPointerPressed(x, y);

		sendInputEvent(x, y, 9);
	}

	/**
	 * 接收触屏事件
	 */
	public void pointerReleased(int x, int y) {
		// When actionPointerReleased returns 1, the release is neither sent nor sounded.
		if (1 == actionPointerReleased(x, y)) {
			return;
		}
		sendInputEvent(x, y, 11);
		Starter.soundOK();
	}

}
