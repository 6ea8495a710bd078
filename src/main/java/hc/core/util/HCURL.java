package hc.core.util;

/**
 * A URL the client goes to: protocol://elementID?para&para...
 */
public class HCURL {
	public static final String URL_CMD_EXIT = "cmd://exit";

	public final String url;
	public final String protocol;
	public final String elementID;
	final String[] paras;

	private static String[] currentParas = new String[0];
	private static int nextPara;

	public HCURL(String url) {
		this.url = url;
		final int protocolEnd = url.indexOf("://");
		protocol = protocolEnd < 0 ? "" : url.substring(0, protocolEnd);
		final String rest = protocolEnd < 0 ? url : url.substring(protocolEnd + 3);
		final int q = rest.indexOf('?');
		elementID = q < 0 ? rest : rest.substring(0, q);
		paras = q < 0 ? new String[0] : split(rest.substring(q + 1));
	}

	private static String[] split(String s) {
		final java.util.Vector v = new java.util.Vector();
		int start = 0;
		for (int i; (i = s.indexOf('&', start)) >= 0; start = i + 1) {
			v.addElement(s.substring(start, i));
		}
		v.addElement(s.substring(start));
		final String[] out = new String[v.size()];
		v.copyInto(out);
		return out;
	}

	/**
	 * Makes this URL's parameters the ones getNextParaValue reads, from the first.
	 */
	public void startParaReading() {
		currentParas = paras;
		nextPara = 0;
	}

	/**
	 * The next parameter of the URL being processed, null when none is left.
	 */
	public static String getNextParaValue() {
		return nextPara < currentParas.length ? currentParas[nextPara++] : null;
	}
}
