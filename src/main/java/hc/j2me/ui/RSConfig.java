/*
 * Holds the user settings as public fields with defaults and keeps them in a java.util.Properties
 * file. load returns a fresh default object when the file is missing or fails to read, and
 * otherwise takes each key in turn. save writes every field except width and height.
 */
package hc.j2me.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The settings kept between starts.
 */
public class RSConfig {
	public String uuid = "";
	public String password = "";
	public boolean isStorePass;
	public int refreshMS = 1000;
	public int colorBit = 3;
	public boolean isMute;
	public boolean isUseAlpha;
	public boolean isTCPOnly;
	public boolean isHideToolbar;
	/**
	 * The default language is the microedition.locale system property, or "en-US" when that
	 * property is not set.
	 */
	public String userLang = getSysLocale();
	/**
	 * The phone's screen size, set at each start and not stored.
	 */
	public int width, height;

	public static String getSysLocale() {
		final String locale = System.getProperty("microedition.locale");
		return locale == null ? "en-US" : locale;
	}

	public static RSConfig load(File file) {
		final RSConfig c = new RSConfig();
		if (!file.exists()) {
			return c;
		}
		final Properties p = new Properties();
		try {
			final FileInputStream in = new FileInputStream(file);
			p.load(in);
			in.close();
		} catch (IOException e) {
			return c;
		}
		// String and int keys that are missing keep the field's default value.
		c.uuid = p.getProperty("uuid", c.uuid);
		c.password = p.getProperty("password", c.password);
		// Boolean.parseBoolean gives false for a missing key or any text other than "true" in any
		// case, which matches these fields' defaults.
		c.isStorePass = Boolean.parseBoolean(p.getProperty("isStorePass"));
		// Only IOException is caught above, so a non-numeric refreshMS or colorBit throws
		// NumberFormatException out of load.
		c.refreshMS = Integer.parseInt(p.getProperty("refreshMS", String.valueOf(c.refreshMS)));
		c.colorBit = Integer.parseInt(p.getProperty("colorBit", String.valueOf(c.colorBit)));
		c.isMute = Boolean.parseBoolean(p.getProperty("isMute"));
		c.isUseAlpha = Boolean.parseBoolean(p.getProperty("isUseAlpha"));
		c.isTCPOnly = Boolean.parseBoolean(p.getProperty("isTCPOnly"));
		c.isHideToolbar = Boolean.parseBoolean(p.getProperty("isHideToolbar"));
		c.userLang = p.getProperty("userLang", c.userLang);
		return c;
	}

	public void save(File file) throws IOException {
		final Properties p = new Properties();
		p.setProperty("uuid", uuid);
		p.setProperty("password", password);
		p.setProperty("isStorePass", String.valueOf(isStorePass));
		p.setProperty("refreshMS", String.valueOf(refreshMS));
		p.setProperty("colorBit", String.valueOf(colorBit));
		p.setProperty("isMute", String.valueOf(isMute));
		p.setProperty("isUseAlpha", String.valueOf(isUseAlpha));
		p.setProperty("isTCPOnly", String.valueOf(isTCPOnly));
		p.setProperty("isHideToolbar", String.valueOf(isHideToolbar));
		p.setProperty("userLang", userLang);
		final FileOutputStream out = new FileOutputStream(file);
		p.store(out, null);
		out.close();
	}
}
