/*
 * An error form that shows a failure icon and a checklist naming the ID currently in
 * IConstant.uuid. It closes through the shared OK listener from Starter.
 */
package hc.j2me.ui;

import hc.core.IConstant;
import hc.j2me.Starter;

import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

/**
 * 连接错误提示窗口
 * 
 * 
 */
class ConnErrForm extends Form {
	public ConnErrForm() {
		super("Why error on connect?");
		// If the icon fails to load, the image item is appended without an image.
		Image imgUser = null;
		try {
			imgUser = Image.createImage("/hc/j2me/res/" + "err_22.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		append(new ImageItem("Sorry, connect fail", imgUser, Item.LAYOUT_NEWLINE_AFTER
				| Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT, ""));
		// The ID is read when the form is built, so it shows the value set by the last login.
		append("please check step by step:\n\n1. ID["
				+ IConstant.uuid
				+ "] maybe wrong free(VIP) HomeCenter ID, open http://app-site.example, download HomeCenter to PC to register.\n\n2. try 'Enable Transmit Certification' on HomeCenter server to make it visible to mobile.\n\n3. HomeCenter server may be in reconnecting, try later.\n\n4. My HomeCenter server maybe NOT running.");
		setCommandListener(Starter.getOK_NOBIZ_LISTENER());
		this.addCommand(Starter.cmd_ok);

	}
}
