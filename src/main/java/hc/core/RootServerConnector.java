package hc.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The root server (setting hc.root) tells where a PC server is.
 */
public class RootServerConnector {
	public static String getRootURL() {
		return System.getProperty("hc.root", "http://localhost:6080/");
	}

	static String get(String para) throws IOException {
		final HttpURLConnection conn = (HttpURLConnection) new URL(getRootURL() + "?" + para)
				.openConnection();
		try {
			final InputStream in = conn.getInputStream();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] bs = new byte[256];
			int n;
			while ((n = in.read(bs)) > 0) {
				out.write(bs, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Returns "host:port" of the PC server with that id, empty when unknown.
	 */
	public static String getServerAddress(String uuid) throws IOException {
		return get("id=" + java.net.URLEncoder.encode(uuid, "UTF-8"));
	}

	public static void notifyLineOffType(String p) {
		try {
			get(p);
		} catch (Throwable e) {
		}
	}
}
