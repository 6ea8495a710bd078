/*
 * Callback that Screen's command buttons call with the clicked Command and the Screen showing it.
 */
package javax.microedition.lcdui;

public interface CommandListener {

	void commandAction(Command c, Displayable d);
}
