package hc.j2me.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class SoundUtil {
	private static final int RATE = 8000;
	private static AudioTrack lastTrack;

	public static boolean isSupportTone() {
		return true;
	}

	/**
	 * Plays a sine tone of the MIDI note (69 is 440 Hz) for duration ms at volume 0..100.
	 */
	public static synchronized void playTone(int note, int duration, int volume) {
		final int n = RATE * duration / 1000;
		if (n <= 0) {
			return;
		}
		final double hz = 440 * Math.pow(2, (note - 69) / 12.0);
		final short[] samples = new short[n];
		for (int i = 0; i < n; i++) {
			samples[i] = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * 327 * volume);
		}
		if (lastTrack != null) {
			lastTrack.release();
		}
		lastTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, n * 2,
				AudioTrack.MODE_STATIC);
		lastTrack.write(samples, 0, n);
		lastTrack.play();
	}
}
