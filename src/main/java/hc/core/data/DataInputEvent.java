/*
 * Writes an input event in place into a buffer the caller supplies. setBytes must come first, and
 * getLength gives how many leading bytes to send.
 */
package hc.core.data;

import java.io.UnsupportedEncodingException;

/**
 * An input event over a buffer: [0] type, [1..4] x, [5..8] y, [9..10] text length in bytes,
 * [11..] UTF-8 text.
 */
public class DataInputEvent {
	/**
	 * Leaves room for the 11-byte header and allows up to 3 UTF-8 bytes per character: (1024 - 11)
	 * / 3 = 337.
	 */
	public static final int MAX_MOBI_UI_TXT_LEN = (hc.core.MsgBuilder.UDP_BYTE_SIZE - 11) / 3;

	private byte[] bs;

	public void setBytes(byte[] bs) {
		this.bs = bs;
	}

	public void setType(int type) {
		bs[0] = (byte) type;
	}

	private void setInt(int idx, int v) {
		// Stores the int big-endian, highest byte first, across four bytes.
		bs[idx] = (byte) (v >> 24);
		bs[idx + 1] = (byte) (v >> 16);
		bs[idx + 2] = (byte) (v >> 8);
		bs[idx + 3] = (byte) v;
	}

	public void setX(int x) {
		setInt(1, x);
	}

	public void setY(int y) {
		setInt(5, y);
	}

	private void setTextLength(int len) {
		bs[9] = (byte) (len >> 8);
		bs[10] = (byte) len;
	}

	public void resetText() {
		setTextLength(0);
	}

	public void setText(String text) {
		try {
			final byte[] t = text.getBytes("UTF-8");
			System.arraycopy(t, 0, bs, 11, t.length);
			setTextLength(t.length);
		} catch (UnsupportedEncodingException e) {
		}
	}

	public int getLength() {
		return 11 + (((bs[9] & 0xFF) << 8) | (bs[10] & 0xFF));
	}
}
