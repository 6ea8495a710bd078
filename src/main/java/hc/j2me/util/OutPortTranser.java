package hc.j2me.util;

import java.util.Date;

/**
 * Writes submitted values as Jcip fields.
 */
public class OutPortTranser {
	private final StringBuffer sb = new StringBuffer();

	public void out(String s) {
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\n') {
				sb.append("\\n");
			} else {
				sb.append(c);
			}
		}
		sb.append('\n');
	}

	public void out(boolean[] flags) {
		out(String.valueOf(flags.length));
		for (int i = 0; i < flags.length; i++) {
			out(flags[i] ? "1" : "0");
		}
	}

	/**
	 * A date as its milliseconds; null as an empty field.
	 */
	public void out(Date date) {
		out(date == null ? "" : String.valueOf(date.getTime()));
	}

	public String getSubmitString() {
		return sb.toString();
	}
}
