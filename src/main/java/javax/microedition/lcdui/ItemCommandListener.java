/*
 * Callback that an Item's content and command buttons call with the clicked Command and the owning
 * Item.
 */
package javax.microedition.lcdui;

public interface ItemCommandListener {

	void commandAction(Command c, Item item);
}
