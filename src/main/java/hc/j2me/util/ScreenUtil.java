package hc.j2me.util;

public class ScreenUtil {
	/**
	 * The middle of the client screen.
	 */
	public static short middleX, middleY;
}
