/*
 * Builds the login screen and turns its input into a started connection. The constructor sizes
 * J2MEConstant.SPLIT_MAX_SIZE and the icons from the screen dimensions in Starter.config, then
 * pre-fills the ID, password and store-password box from that config. OK strips the ID prefix,
 * pushes ID and password into IConstant, saves the config and calls enterMainUI. Exit reports the
 * exit to RootServerConnector before Main.notifyExit, and Option opens ConfigForm.
 */
package hc.j2me.load;

import hc.core.ContextManager;
import hc.core.IConstant;
import hc.core.RootServerConnector;
import hc.core.util.MsgNotifier;
import hc.j2me.J2MEConstant;
import hc.j2me.J2MEContext;
import hc.j2me.Main;
import hc.j2me.Starter;
import hc.j2me.ui.ConfigForm;
import hc.j2me.ui.ProcessAlert;
import hc.j2me.ui.UIManager;

import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * 登录窗口
 * 
 * 
 */
public class LoginForm extends Form implements SerialClass {
	TextField uuid = new TextField("", "", 100, TextField.ANY);
	TextField pwd = new TextField("", "", 100, TextField.PASSWORD);

	ChoiceGroup isStorePass = new ChoiceGroup("", 2);

	Command optionCmd = new Command(Starter.getUIString("m06"),
			Command.ITEM, 1);
	Command exitCmd = new Command(Starter.getUIString("1011"),
			Command.EXIT, 1);

	public LoginForm() {
		super("HomeCenter");
		int width = Starter.config.width;
		int height = Starter.config.height;
		// Both sides under 240 gives 120, for example 176x208. Both under 300 but not both under
		// 240 gives 480, for example 240x240. Anything else gives 1024, for example 240x320,
		// because the height is not under 300.
		if (height < 300 && width < 300) {
			if (height < 240 && width < 240) {
				J2MEConstant.SPLIT_MAX_SIZE = 120;
			} else {
				J2MEConstant.SPLIT_MAX_SIZE = 480;
			}
		} else {
			J2MEConstant.SPLIT_MAX_SIZE = 1024;
		}
		int size = Starter.getIconSize(width, height);
		// The logo is shown only when both sides are at least 160. Any failure while loading it is
		// swallowed, so the form still builds.
		if (width >= 160 && height >= 160) {
			try {
				append(new ImageItem("", Image.createImage("/hc/j2me/res/"
						+ "mobi_login.png"), ImageItem.LAYOUT_CENTER, ""));
			} catch (Throwable e) {
			}
		}
		Image imgUser = null;
		// If the icon fails to load, imgUser stays null and the ImageItem is appended without an
		// image.
		try {
			imgUser = Image.createImage("/hc/j2me/res/" + "idsmile_"
					+ size + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		append(new ImageItem("", imgUser, Item.LAYOUT_LEFT
				| Item.LAYOUT_NEWLINE_BEFORE, ""));
		append(uuid);
		// The field is filled before the placeholder check, so the placeholder is shown once while
		// the stored config value is cleared and saved.
		uuid.setString(Starter.config.uuid);
		if (Starter.config.uuid.equals("free(VIP) ID")) {
			Starter.config.uuid = "";
			Starter.update(Starter.config);
		}
		Image imagePWD = null;
		try {
			imagePWD = Image.createImage("/hc/j2me/res/" + "pwd_" + size
					+ ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		append(new ImageItem("", imagePWD, Item.LAYOUT_LEFT, ""));

		// The password is pre-filled only when the user chose to store it last time.
		if (Starter.config.isStorePass) {
			pwd.setString(Starter.config.password);
		}
		append(pwd);

		isStorePass.append(Starter.getUIString("1028"), null);
		isStorePass.setSelectedIndex(0, Starter.config.isStorePass);
		append(isStorePass);

		append("\n" + Starter.getUIString("m12") + "\n\n"
				+ Starter.getUIString("m15"));

		addCommand(exitCmd);
		addCommand(optionCmd);
		addCommand(Starter.cmd_ok);
		setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable s) {
				if (c == Starter.cmd_ok) {
					String tempUuid = uuid.getString();
					// Strips the placeholder prefix, so "free(VIP) ID" followed by "abc" becomes
					// "abc". The field is also updated to show the cleaned value.
					if (tempUuid.startsWith("free(VIP) ID")) {
						tempUuid = tempUuid.substring("free(VIP) ID".length());
						uuid.setString(tempUuid);
					}
					IConstant.setUUID(tempUuid);

					Starter.config.uuid = tempUuid;
					String tempPwd = pwd.getString();
					IConstant.setPassword(tempPwd);
					boolean isStore = isStorePass.isSelected(0);
					Starter.config.isStorePass = isStore;
					// Unchecking the box clears the saved password, so an earlier stored one does
					// not survive.
					if (isStore) {
						Starter.config.password = pwd.getString();
					} else {
						Starter.config.password = "";
					}
					Starter.update(Starter.config);
					Starter.soundOK();

					enterMainUI();
				} else if (c == exitCmd) {
					RootServerConnector.notifyLineOffType("lof=MobiLoginExit");
					Main.notifyExit();
				} else if (c == optionCmd) {
					ConfigForm.showConfigForm();
				}
			}
		});
	}

	public void enterMainUI() {
		// Every call sets and starts a new context.
		ContextManager.setContextInstance(new J2MEContext());
		ContextManager.start();
		// The progress alert is started and shown first. connect() then runs on its own thread, so
		// this command callback returns while connecting.
		final ProcessAlert connectServer = new ProcessAlert();
		MsgNotifier.getInstance().notifyNewMsg("connect server...");
		connectServer.startThread();
		UIManager.pushInAndSwithToNew(connectServer);

		new Thread() {
			public void run() {
				connectServer.connect();
			}
		}.start();
	}
}
