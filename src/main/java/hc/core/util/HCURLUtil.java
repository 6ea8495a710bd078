/*
 * Parses URL strings for an action and builds command URLs that are sent to the server.
 */
package hc.core.util;

import hc.core.ContextManager;

public class HCURLUtil {
	public static void process(String url, IHCURLAction action) {
		action.doBiz(new HCURL(url));
	}

	/**
	 * Sends cmd://name?p1=v1&p2=v2 to the server (tag 51).
	 */
	public static void sendCmd(String name, String[] paraNames, String[] values) {
		final StringBuffer sb = new StringBuffer("cmd://").append(name);
		for (int i = 0; i < paraNames.length; i++) {
			// The first pair follows '?' and later pairs follow '&'; names and values go in
			// unencoded.
			sb.append(i == 0 ? '?' : '&').append(paraNames[i]).append('=').append(values[i]);
		}
		ContextManager.getContextInstance().send((byte) 51, sb.toString());
	}
}
