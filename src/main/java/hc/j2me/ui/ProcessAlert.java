/*
 * Shows connection progress as lines of text drawn into an offscreen image the size of the
 * configured screen, which paint copies to the canvas. startThread runs a printer thread that
 * takes queued lines from MsgDisper and repaints after each one. connect does the login: it looks
 * up the server address, splits host and port at the last colon, connects, sends a login record
 * and waits for the answer. Success sets isRunning false and leaves this screen shown; any failure
 * closes the context and replaces this screen with ConnErrForm. isRunning is volatile because
 * connect and the printer thread each touch it.
 */
package hc.j2me.ui;

import hc.core.ContextManager;
import hc.core.IConstant;
import hc.core.RootServerConnector;
import hc.core.util.MsgNotifier;
import hc.j2me.J2MEConstant;
import hc.j2me.J2MEContext;
import hc.j2me.Starter;
import hc.j2me.util.ImageUtility;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The progress screen while connecting: prints the MsgNotifier lines.
 */
public class ProcessAlert extends Canvas {
	private final Image msgImage;
	private final MsgDisper msgDisper = new MsgDisper();
	private volatile boolean isRunning;

	public ProcessAlert() {
		setFullScreenMode(true);
		final int width = Starter.config.width, height = Starter.config.height;
		msgImage = Image.createImage(width, height);
		final Graphics g = msgImage.getGraphics();
		g.setColor(0x807039);
		g.fillRect(0, 0, width, height);
		g.setFont(ImageUtility.UI_Font);
		// Rows are the font height plus a 2 px gap, so a 320 px high screen with an 18 px font
		// holds 320 / 20 = 16 rows.
		final int lineHeight = ImageUtility.FontHeight + 2;
		msgDisper.init(lineHeight, height / lineHeight, width, g);
	}

	/**
	 * Starts printing the queued lines, until the connect ends and they are printed.
	 */
	public void startThread() {
		isRunning = true;
		new Thread() {
			public void run() {
				// The thread ends only when no line is waiting and isRunning is false, so lines
				// queued just before the stop still get printed.
				while (true) {
					if (msgDisper.printNextMsg()) {
						repaint();
					} else if (!isRunning) {
						return;
					} else {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}.start();
	}

	protected void paint(Graphics g) {
		g.drawImage(msgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Asks the root server where the PC server is, connects and logs in; on any failure the
	 * connect error form is shown.
	 */
	public void connect() {
		final MsgNotifier notifier = MsgNotifier.getInstance();
		final J2MEContext cm = (J2MEContext) ContextManager.getContextInstance();
		try {
			final String address = RootServerConnector.getServerAddress(IConstant.uuid);
			final int i = address.lastIndexOf(':');
			// i > 0 needs at least one character of host before the colon; an address with no
			// colon or a leading colon skips straight to the failure steps.
			if (i > 0) {
				notifier.notifyNewMsg("connect " + address + "...");
				cm.connect(address.substring(0, i), Integer.parseInt(address.substring(i + 1)));
				// Login record of type 1: uuid, password, screen width, screen height and split
				// size, one per line.
				cm.send((byte) 1, IConstant.uuid + "\n" + IConstant.password + "\n"
						+ Starter.config.width + "\n" + Starter.config.height + "\n"
						+ J2MEConstant.SPLIT_MAX_SIZE);
				final String answer = cm.waitLoginAnswer(10000);
				if ("ok".equals(answer)) {
					ContextManager.cmStatus = 6;
					notifier.notifyNewMsg("login ok");
					isRunning = false;
					return;
				}
				notifier.notifyNewMsg("login fail: " + answer);
			}
		} catch (Exception e) {
			notifier.notifyNewMsg(e.toString());
		}
		// Failure steps: stop the printer, close, reset cmStatus to 0, pop this screen (which ends
		// the app if it is the only one), then push ConnErrForm.
		isRunning = false;
		cm.close();
		ContextManager.cmStatus = 0;
		UIManager.exitOrReturn();
		UIManager.pushInAndSwithToNew(new ConnErrForm());
	}
}
