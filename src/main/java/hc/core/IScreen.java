package hc.core;

/**
 * An open screen that the server addresses by its id (tags 61 and 62).
 */
public interface IScreen {
	String getScreenID();

	boolean isSameScreenID(byte[] bs, int start, int len);

	void setScreenID(String id);
}
