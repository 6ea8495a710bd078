package hc.j2me;

public class J2MEConstant {
	/**
	 * The largest block size the server sends in one message, set by the login form from the
	 * screen size.
	 */
	public static int SPLIT_MAX_SIZE = 1024;
}
