/*
 * Builds a sine tone as 16-bit mono PCM at 8000 Hz and plays it through an AudioTrack on a new
 * thread for each call.
 */
package hc.j2me.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class SoundUtil {
	private static final int RATE = 8000;

	public static boolean isSupportTone() {
		return true;
	}

	/**
	 * Plays a sine tone of the MIDI note (69 is 440 Hz) for duration ms at volume 0..100, on its
	 * own thread.
	 */
	public static void playTone(int note, int duration, int volume) {
		// 250 ms gives 2000 samples (4000 bytes); zero or negative duration plays nothing.
		final int n = RATE * duration / 1000;
		if (n <= 0) {
			return;
		}
		// Equal temperament: note 81 is an octave above 69, so 880 Hz.
		final double hz = 440 * Math.pow(2, (note - 69) / 12.0);
		final byte[] pcm = new byte[n * 2];
		for (int i = 0; i < n; i++) {
			// Peak amplitude is 327 * volume, so 32700 at volume 100, inside the 16-bit range;
			// bytes go low first.
			final int v = (int) (Math.sin(2 * Math.PI * hz * i / RATE) * 327 * volume);
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		new Thread() {
			public void run() {
				final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pcm.length,
						AudioTrack.MODE_STREAM);
				track.play();
				track.write(pcm, 0, pcm.length);
				track.stop();
				track.release();
			}
		}.start();
	}
}
