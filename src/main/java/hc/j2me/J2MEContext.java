/*
 * Registers one EventCenter listener for each server tag, 2 and 51 to 66, when the class loads,
 * and routes every message to handle. For image blocks, handle draws on the canvas with the
 * matching screen id. The login answer wakes waitLoginAnswer. For other tags, the text body opens
 * URLs, pushes screens, feeds ports, sets the remote size or reaches the top BackendMsgListener.
 */
package hc.j2me;

import hc.core.ContextManager;
import hc.core.EventCenter;
import hc.core.IEventHCListener;
import hc.core.IScreen;
import hc.core.Message;
import hc.core.util.BackendMsgListener;
import hc.core.util.HCURLUtil;
import hc.core.util.MsgNotifier;
import hc.j2me.item.IPort;
import hc.j2me.ui.PNGGameCanvas;
import hc.j2me.ui.UIManager;
import hc.j2me.util.Jcip;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Displayable;

/**
 * The client's connection; handles what the server sends (tags 2 and 51 to 66).
 */
public class J2MEContext extends ContextManager {
	private String loginAnswer;

	static {
		addHandler((byte) 2);
		for (int tag = 51; tag <= 66; tag++) {
			addHandler((byte) tag);
		}
	}

	/**
	 * Each listener keeps its own tag and always reports the message as handled.
	 */
	private static void addHandler(final byte tag) {
		EventCenter.addListener(new IEventHCListener() {
			public boolean action(byte[] bs) {
				handle(tag, bs);
				return true;
			}

			public byte getEventTag() {
				return tag;
			}
		});
	}

	/**
	 * Reads a big-endian int from four bytes at i, for the position and size fields of an image
	 * block.
	 */
	private static int readInt(byte[] bs, int i) {
		return ((bs[i] & 0xFF) << 24) | ((bs[i + 1] & 0xFF) << 16) | ((bs[i + 2] & 0xFF) << 8)
				| (bs[i + 3] & 0xFF);
	}

	static void handle(byte tag, byte[] bs) {
		if (tag == 62) {
			// [0..1] screen id length, the id, then x, y, w, h and the PNG bytes.
			final int idLen = ((bs[5] & 0xFF) << 8) | (bs[6] & 0xFF);
			IScreen s = UIManager.getScreen(bs, 7, idLen);
			// The remote screen asks for its view before it is shown.
			final PNGGameCanvas client = (PNGGameCanvas) ScreenClientManager.getScreenClient();
			if (s == null && client != null && client.isSameScreenID(bs, 7, idLen)) {
				s = client;
			}
			if (s instanceof PNGGameCanvas) {
				final PNGGameCanvas c = (PNGGameCanvas) s;
				final int i = 7 + idLen;
				// Remote coordinates become local by subtracting the view origin; for example,
				// remote x 300 with locX 240 is drawn at x 60. The PNG length is the rest of the
				// message: 5 + body length, less the 16 field bytes after the id.
				c.drawImage(readInt(bs, i) - c.locX, readInt(bs, i + 4) - c.locY,
						readInt(bs, i + 8), readInt(bs, i + 12), bs, i + 16,
						5 + Message.getBodyLength(bs) - i - 16);
				c.refreshScreenDirect();
			}
			return;
		}
		// Other tags carry a UTF-8 text body, split at the first newline into a first line and the
		// rest, which is empty when there is no newline.
		final String body = Message.getMsgBody(bs, 5);
		final int nl = body.indexOf('\n');
		final String first = nl < 0 ? body : body.substring(0, nl);
		final String rest = nl < 0 ? "" : body.substring(nl + 1);
		final BackendMsgListener backend = (BackendMsgListener) UIManager
				.getTop(BackendMsgListener.class);
		if (tag == 2) {
			final J2MEContext cm = (J2MEContext) getContextInstance();
			// Setting the answer and notifying under the lock that waitLoginAnswer waits on means
			// the wake-up cannot slip in between its check and its wait.
			synchronized (cm) {
				cm.loginAnswer = body;
				cm.notifyAll();
			}
		} else if (tag == 51) {
			HCURLUtil.process(body, J2MEURLAction.defaultJ2MEURLActon);
		} else if (tag == 60) {
			Jcip.setInstance(new Jcip(rest));
			try {
				// The first line names a class in hc.j2me.item, built with its no-argument
				// constructor; the Jcip of the rest is made the shared instance first.
				UIManager.pushInAndSwithToNew((Displayable) Class.forName(
						"hc.j2me.item." + first).newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag == 61) {
			try {
				final byte[] id = first.getBytes("UTF-8");
				final IScreen s = UIManager.getScreen(id, 0, id.length);
				if (s instanceof IPort) {
					((IPort) s).appendInPort(new Jcip(rest));
				}
			} catch (UnsupportedEncodingException e) {
			}
		} else if (tag == 63) {
			// The first line is the width and the rest is the height; trim drops a trailing
			// newline or space before parsing.
			ScreenClientManager.setRemoteSize(Integer.parseInt(first), Integer.parseInt(rest.trim()));
		} else if (tag == 64) {
			final Jcip j = new Jcip(body);
			final String title = j.getString();
			final short color = (short) j.getInt();
			final String main = j.getString();
			if (backend != null) {
				backend.showMsgPanel(title, color, main, j.getString());
			}
		} else if (tag == 65) {
			if (backend != null) {
				backend.sendBackTxtToClient(body);
			}
		} else if (tag == 66) {
			MsgNotifier.getInstance().notifyNewMsg(body);
			if (backend != null) {
				backend.notifyNewMsg();
			}
		}
	}

	/**
	 * Waits for the server's answer to the login (tag 2); null when none came in time.
	 */
	public synchronized String waitLoginAnswer(long ms) throws InterruptedException {
		final long end = System.currentTimeMillis() + ms;
		while (loginAnswer == null && System.currentTimeMillis() < end) {
			// Waits only for the time left, and loops because a wake-up may come before any answer
			// is set.
			wait(end - System.currentTimeMillis());
		}
		return loginAnswer;
	}

	public boolean isSoundOnMode() {
		return !Starter.config.isMute;
	}

	/**
	 * Returns to the login form.
	 */
	public void shutDown() {
		UIManager.backToFirst();
	}
}
