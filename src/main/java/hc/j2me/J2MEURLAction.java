/*
 * Sends a parsed URL to the client action for its protocol; a URL matching no branch is ignored.
 */
package hc.j2me;

import hc.core.ContextManager;
import hc.core.util.HCURL;
import hc.core.util.IHCURLAction;
import hc.j2me.load.Mlet;
import hc.j2me.load.SerialClass;
import hc.j2me.ui.HCCtrlGameCanvas;
import hc.j2me.ui.UIManager;

/**
 * Goes where a URL says: the remote screen, a server form, a Mlet, a command or a web page.
 */
public class J2MEURLAction implements IHCURLAction {
	public static final J2MEURLAction defaultJ2MEURLActon = new J2MEURLAction();

	public void doBiz(HCURL url) {
		final String protocol = url.protocol;
		if (protocol.equals("screen")) {
			HCCtrlGameCanvas.enterRemoteScreen(url.url);
		} else if (protocol.equals("form")) {
			ContextManager.getContextInstance().send((byte) 51, url.url);
		} else if (protocol.equals("mlet")) {
			Mlet.enterActionCanvas(url);
		} else if (url.url.equals(HCURL.URL_CMD_EXIT)) {
			ContextManager.getContextInstance().send((byte) 51, url.url);
			UIManager.exitOrReturn();
		} else if (protocol.equals("cmd")) {
			// Parameters are made readable first, so they are available through getNextParaValue
			// while the class is built.
			url.startParaReading();
			try {
				// The element id names a class in hc.j2me.load that must extend SerialClass; any
				// failure is printed.
				Class.forName("hc.j2me.load." + url.elementID).asSubclass(SerialClass.class)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (protocol.equals("http") || protocol.equals("https")) {
			Main.midlet.platformRequest(url.url);
		}
	}
}
