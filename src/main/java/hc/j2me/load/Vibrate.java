/*
 * Construction vibrates for the millisecond count taken from the next HCURL parameter. Any failure
 * is silently ignored.
 */
package hc.j2me.load;

import hc.core.util.HCURL;
import hc.j2me.ui.UIManager;

public class Vibrate implements hc.j2me.load.SerialClass {
	public Vibrate() {
		try {
			String s = HCURL.getNextParaValue();
			int ms = Integer.parseInt(s);
			UIManager.vibrate(ms);
		} catch (Exception e) {
		}
	}
}
