package hc.j2me.load;

import hc.core.util.HCURL;
import hc.j2me.util.SoundUtil;

public class Tone implements hc.j2me.load.SerialClass {
	public Tone() {
		// Reads three integer parameters in order. If any is missing or not numeric, nothing
		// plays.
		try {
			String s = HCURL.getNextParaValue();
			int i = Integer.parseInt(s);
			s = HCURL.getNextParaValue();
			int i2 = Integer.parseInt(s);
			s = HCURL.getNextParaValue();
			int i3 = Integer.parseInt(s);
			SoundUtil.playTone(i, i2, i3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
