/*
 * Shows a bar for an integer value up to maxValue. After construction, only the user moving an
 * interactive SeekBar changes value. syncView pushes the max and the value into the bar.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * A SeekBar when interactive (moves are copied back into the value), else a ProgressBar.
 */
public class Gauge extends Item {

	public static final int INDEFINITE = -1;

	private final boolean interactive;
	private final int maxValue;
	private int value;

	public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
		super(label);
		this.interactive = interactive;
		this.maxValue = maxValue;
		this.value = initialValue;
	}

	View buildContent(Context ctx) {
		if (!interactive) {
			return new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
		}
		SeekBar bar = new SeekBar(ctx);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user update value; progress set by syncView does not.
				if (fromUser) {
					value = progress;
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		return bar;
	}

	void syncView() {
		super.syncView();
		// SeekBar extends ProgressBar, so this cast holds in both modes.
		ProgressBar bar = (ProgressBar) content;
		bar.setIndeterminate(maxValue == INDEFINITE);
		// INDEFINITE (-1) makes the bar indeterminate and clamps its max to 0.
		bar.setMax(Math.max(maxValue, 0));
		bar.setProgress(value);
	}
}
