package hc.core.util;

/**
 * The screen that shows what the server sends besides the screen images (tags 64, 65, 66).
 */
public interface BackendMsgListener {
	void notifyNewMsg();

	void sendBackTxtToClient(String text);

	void showMsgPanel(String title, short titleColor, String mainMsg, String secondMsg);
}
