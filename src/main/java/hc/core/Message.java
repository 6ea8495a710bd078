/*
 * Reads message headers: bytes 2 to 4 hold a big-endian body length, and the body is decoded as
 * UTF-8.
 */
package hc.core;

import java.io.UnsupportedEncodingException;

public class Message {
	/**
	 * Body length from header bytes 2..4 of the message.
	 */
	public static int getBodyLength(byte[] bs) {
		return ((bs[2] & 0xFF) << 16) | ((bs[3] & 0xFF) << 8) | (bs[4] & 0xFF);
	}

	public static String getMsgBody(byte[] bs, int offset) {
		try {
			return new String(bs, offset, getBodyLength(bs), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
