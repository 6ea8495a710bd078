/*
 * A settings form that loads Starter.config into its controls and writes them back. OK clamps the
 * refresh interval, maps the colour choice to a bit count, copies each flag into the config and
 * saves it. It also applies refresh and colour to ScreenClientManager when ContextManager.cmStatus
 * is 6. Both OK and Cancel leave through UIManager.exitOrReturn.
 */
package hc.j2me.ui;

import hc.core.ContextManager;
import hc.j2me.ScreenClientManager;
import hc.j2me.Starter;
import hc.j2me.util.ImageUtility;
import hc.j2me.util.SoundUtil;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class ConfigForm extends Form implements CommandListener {
	/**
	 * Colour bit counts 3 to 7, parallel to the five colour-mode labels: label i stores
	 * colorBits[i].
	 */
	int[] colorBits = { 8 - 5, 8 - 4, 8 - 3, 8 - 2, 8 - 1 };

	ChoiceGroup cgColorMode;

	/**
	 * Scratch buffer handed to ScreenClientManager.setColorMode.
	 */
	private final byte[] colorModeTwoBytes = new byte[7];

	ChoiceGroup cgMute;
	ChoiceGroup cgAlpha;

	TextField refreshMS;
	ChoiceGroup cgOnlyTCP;
	ChoiceGroup cgEnglish;

	public ConfigForm(String title) {
		super(title);

		String fast = Starter.getUIString("m13");
		String[] colorModeStrs = new String[] { "☆☆☆☆☆", "☆☆☆☆/" + "★"+fast,
				"☆☆☆/" + "★★"+fast, "☆☆/" + "★★★"+fast, "☆/" + "★★★★"+fast };

		cgColorMode = new ChoiceGroup(Starter.getUIString("m03"),
				Choice.EXCLUSIVE, colorModeStrs, null);
		append(cgColorMode);

		String[] strSupport = new String[] {  Starter.getUIString("m04") };
		cgMute = new ChoiceGroup("", Choice.MULTIPLE, strSupport, null);
		// The mute group is always created and initialised, but it is shown only when tones are
		// supported.
		if (SoundUtil.isSupportTone()) {
			append(cgMute);
		}

		String[] strAlpha = new String[] { Starter.getUIString("m11") };
		cgAlpha = new ChoiceGroup("", Choice.MULTIPLE, strAlpha, null);
		// When alpha is unsupported, the group stays hidden but keeps its initial selection, so OK
		// writes back the same isUseAlpha value.
		if (ImageUtility.isHardAlpha) {
			append(cgAlpha);
		}

		refreshMS = new TextField(Starter.getUIString("m05"),
				String.valueOf(Starter.config.refreshMS), 14,
				TextField.NUMERIC);
		append(refreshMS);

		String[] onlyTCPStrs = new String[] { Starter.getUIString("m14") };
		cgOnlyTCP = new ChoiceGroup("", Choice.MULTIPLE, onlyTCPStrs, null);
		append(cgOnlyTCP);

		String[] lEnglish = new String[] { "English (need restart me)" };
		cgEnglish = new ChoiceGroup("", Choice.MULTIPLE, lEnglish, null);
		append(cgEnglish);

		int configColorBits = Starter.config.colorBit;
		int selectedIndex = 0;
		// Finds the label whose bit count equals the saved one; for example, colorBit 5 selects
		// index 2. An unmatched value falls back to index 0.
		for (int i = 0; i < colorModeStrs.length; i++) {
			if (configColorBits == colorBits[i]) {
				selectedIndex = i;
				break;
			}
		}
		cgColorMode.setSelectedIndex(selectedIndex, true);

		cgMute.setSelectedIndex(0, Starter.config.isMute);

		cgAlpha.setSelectedIndex(0, Starter.config.isUseAlpha);

		cgOnlyTCP.setSelectedIndex(0, Starter.config.isTCPOnly);

		cgEnglish.setSelectedIndex(0,
				Starter.config.userLang.equals("en-US"));

		this.addCommand(Starter.cmd_ok);
		this.addCommand(Starter.cmd_cancel);
		this.setCommandListener(this);
	}

	public static void showConfigForm() {
		UIManager.pushInAndSwithToNew(new ConfigForm(Starter
				.getUIString("m06")));
	}

	public void commandAction(Command c, Displayable d) {
		// Non-numeric input also keeps the saved value. The result is then clamped: "50" becomes
		// 100 and "20000" becomes 10000.
		final int minRefreshMS = 100;
		if (c == Starter.cmd_ok) {
			String refreshMSStr = refreshMS.getString();
			int refreshMSInt;
			try {
				refreshMSInt = Integer.parseInt(refreshMSStr);
			} catch (NumberFormatException e) {
				// An empty field keeps the saved value.
				refreshMSInt = Starter.config.refreshMS;
			}
			if (refreshMSInt < minRefreshMS) {
				refreshMSInt = minRefreshMS;
			} else if (refreshMSInt > 10000) {
				refreshMSInt = 10000;
			}
			Starter.config.refreshMS = refreshMSInt;

			int selectedIndex = cgColorMode.getSelectedIndex();
			Starter.config.colorBit = colorBits[selectedIndex];

			// One flag array is reused; each getSelectedFlags call overwrites element 0 before it
			// is read.
			boolean[] selectedFlags = { false };
			if (cgMute != null && SoundUtil.isSupportTone()) {
				cgMute.getSelectedFlags(selectedFlags);
				Starter.config.isMute = selectedFlags[0];
			}

			cgAlpha.getSelectedFlags(selectedFlags);
			Starter.config.isUseAlpha = selectedFlags[0];

			cgOnlyTCP.getSelectedFlags(selectedFlags);
			Starter.config.isTCPOnly = selectedFlags[0];

			cgEnglish.getSelectedFlags(selectedFlags);
			// Unchecking English sets the language back to the system locale.
			Starter.config.userLang = selectedFlags[0] ? "en-US"
					: RSConfig.getSysLocale();

			Starter.update(Starter.config);

			// Only in this state are the new refresh interval and colour mode pushed to
			// ScreenClientManager; otherwise they are only saved.
			if (ContextManager.cmStatus == 6) {
				ScreenClientManager
						.setRefreshMillSecond(Starter.config.refreshMS);

				ScreenClientManager.setColorMode(colorModeTwoBytes,
						Starter.config.colorBit);
			}

		} else if (c == Starter.cmd_cancel) {

		}
		UIManager.exitOrReturn();
	}
}
