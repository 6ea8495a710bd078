/*
 * Loads the saved settings, sets their size to the display and loads the UI strings for the chosen
 * language, then builds the shared OK, cancel and back commands. start must run before the config,
 * strings, commands or sounds are used.
 */
package hc.j2me;

import hc.j2me.ui.RSConfig;
import hc.j2me.ui.UIManager;
import hc.j2me.util.SoundUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletActivity;

/**
 * The settings, UI strings, common commands and sounds of the app.
 */
public class Starter {
	public static RSConfig config;
	private static Properties uiStrings;

	public static Command cmd_ok;
	public static Command cmd_cancel;
	public static Command BACK_COMMAND;

	private static final CommandListener OK_NOBIZ_LISTENER = new CommandListener() {
		public void commandAction(Command c, Displayable d) {
			// Returns to the previous screen whichever command was chosen.
			UIManager.exitOrReturn();
		}
	};

	private static File getConfigFile() {
		return new File(MIDletActivity.activity.getFilesDir(), "rsconfig.properties");
	}

	/**
	 * Loads the saved settings and the UI strings of the chosen language.
	 */
	public static void start() {
		config = RSConfig.load(getConfigFile());
		// The saved width and height are replaced by the current display size on every start.
		config.width = MIDletActivity.activity.getResources().getDisplayMetrics().widthPixels;
		config.height = MIDletActivity.activity.getResources().getDisplayMetrics().heightPixels;
		uiStrings = new Properties();
		try {
			final InputStream in = Starter.class.getResourceAsStream("/hc/j2me/res/uistr_"
					+ (config.userLang.startsWith("zh") ? "zh" : "en") + ".properties");
			uiStrings.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cmd_ok = new Command(getUIString("ok"), Command.OK, 1);
		cmd_cancel = new Command(getUIString("cancel"), Command.CANCEL, 1);
		BACK_COMMAND = new Command(getUIString("back"), Command.BACK, 1);
	}

	public static String getUIString(String key) {
		// A missing key returns the key itself, so an absent string shows its key rather than
		// null.
		return uiStrings.getProperty(key, key);
	}

	public static void update(RSConfig c) {
		try {
			c.save(getConfigFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A listener that only returns to the last screen.
	 */
	public static CommandListener getOK_NOBIZ_LISTENER() {
		return OK_NOBIZ_LISTENER;
	}

	public static int getIconSize(int width, int height) {
		// The shorter side decides: under 240 pixels gives 16-pixel icons, otherwise 32; for
		// example, 320x240 gives 32.
		return (width < height ? width : height) < 240 ? 16 : 32;
	}

	/**
	 * How far apart two taps may be to make a double click.
	 */
	public static int getDoubleClickDiffPixel(int width, int height) {
		// Half the icon size, so 8 or 16 pixels.
		return getIconSize(width, height) / 2;
	}

	public static void soundOK() {
		if (!config.isMute) {
			SoundUtil.playTone(84, 60, 60);
		}
	}

	public static void soundFail() {
		if (!config.isMute) {
			SoundUtil.playTone(48, 150, 80);
		}
	}
}
