/*
 * Construction plays a tone. It parses note, duration and volume from the next three HCURL
 * parameters and passes them to SoundUtil.playTone. A parse failure is printed and nothing plays.
 */
package hc.j2me.load;

import hc.core.util.HCURL;
import hc.j2me.util.SoundUtil;

public class Tone implements hc.j2me.load.SerialClass {
	public Tone() {
		try {
			String s = HCURL.getNextParaValue();
			int note = Integer.parseInt(s);
			s = HCURL.getNextParaValue();
			int duration = Integer.parseInt(s);
			s = HCURL.getNextParaValue();
			int volume = Integer.parseInt(s);
			SoundUtil.playTone(note, duration, volume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
