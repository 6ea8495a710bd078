/*
 * Holds the buffer size that input event messages are built in.
 */
package hc.core;

public class MsgBuilder {
	public static final int UDP_BYTE_SIZE = 1024;
}
