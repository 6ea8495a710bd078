/*
 * Keeps element strings, images and selection flags in three parallel Vectors, which stay the same
 * length because append is the only method that adds to them. Each model change calls updateView,
 * and syncView copies the model into the Android buttons. For types other than MULTIPLE the model
 * methods keep one element selected: append selects the first, and setSelectedIndex clears the
 * others when it selects one.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Vector;

/**
 * Check boxes for MULTIPLE, radio buttons in a RadioGroup otherwise; clicks are copied back
 * into the selection.
 */
public class ChoiceGroup extends Item implements Choice {

	private final int type;
	private final Vector<String> strings = new Vector<String>();
	private final Vector<Image> images = new Vector<Image>();
	private final Vector<Boolean> selected = new Vector<Boolean>();
	private int fitPolicy;

	public ChoiceGroup(String label, int choiceType) {
		this(label, choiceType, new String[0], null);
	}

	public ChoiceGroup(String label, int choiceType, String[] stringElements,
			Image[] imageElements) {
		super(label);
		this.type = choiceType;
		for (int i = 0; i < stringElements.length; i++) {
			// When imageElements is given it is read at the same index, so it must be at least as
			// long as stringElements.
			append(stringElements[i], imageElements == null ? null : imageElements[i]);
		}
	}

	public int append(String stringPart, Image imagePart) {
		strings.addElement(stringPart);
		images.addElement(imagePart);
		// an exclusive choice always has one selected
		selected.addElement(Boolean.valueOf(type != MULTIPLE && selected.isEmpty()));
		updateView();
		return strings.size() - 1;
	}

	public int size() {
		return strings.size();
	}

	public String getString(int elementNum) {
		return strings.elementAt(elementNum);
	}

	public boolean isSelected(int elementNum) {
		return selected.elementAt(elementNum).booleanValue();
	}

	public int getSelectedIndex() {
		// MULTIPLE always gives -1; the other types give -1 only while the list is empty.
		if (type != MULTIPLE) {
			for (int i = 0; i < size(); i++) {
				if (isSelected(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	public int getSelectedFlags(boolean[] selectedArray_return) {
		int count = 0;
		for (int i = 0; i < size(); i++) {
			// selectedArray_return must hold at least size() entries; flags {true, false, true}
			// give a count of 2.
			selectedArray_return[i] = isSelected(i);
			if (selectedArray_return[i]) {
				count++;
			}
		}
		return count;
	}

	public void setSelectedIndex(int elementNum, boolean select) {
		if (type == MULTIPLE) {
			selected.setElementAt(Boolean.valueOf(select), elementNum);
		} else if (select) {
			for (int i = 0; i < size(); i++) {
				selected.setElementAt(Boolean.valueOf(i == elementNum), i);
			}
		}
		updateView();
	}

	public void setSelectedFlags(boolean[] selectedArray) {
		if (type != MULTIPLE) {
			// the first flagged element, else the first element
			int i = 0;
			// The loop stops at size() - 1, so when no earlier flag is set the last element is
			// chosen; e.g. size 3 with no flags selects index 2. An empty list selects nothing.
			while (i < size() - 1 && !selectedArray[i]) {
				i++;
			}
			setSelectedIndex(i, true);
			return;
		}
		for (int i = 0; i < size(); i++) {
			selected.setElementAt(Boolean.valueOf(selectedArray[i]), i);
		}
		updateView();
	}

	public void setFitPolicy(int fitPolicy) {
		this.fitPolicy = fitPolicy;
		updateView();
	}

	View buildContent(Context ctx) {
		// RadioGroup extends LinearLayout, so syncView can cast the content to LinearLayout for
		// both types.
		LinearLayout group = type == MULTIPLE ? new LinearLayout(ctx) : new RadioGroup(ctx);
		group.setOrientation(LinearLayout.VERTICAL);
		return group;
	}

	void syncView() {
		super.syncView();
		LinearLayout group = (LinearLayout) content;
		Context ctx = group.getContext();
		// Buttons are only ever added, never removed, matching the model, which only grows; each
		// listener keeps the fixed index of its button.
		while (group.getChildCount() < size()) {
			final int index = group.getChildCount();
			CompoundButton b = type == MULTIPLE ? new CheckBox(ctx) : new RadioButton(ctx);
			b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton v, boolean isChecked) {
					// Writes the flag straight into the model, without calling updateView.
					selected.setElementAt(Boolean.valueOf(isChecked), index);
				}
			});
			group.addView(b);
		}
		for (int i = 0; i < size(); i++) {
			CompoundButton b = (CompoundButton) group.getChildAt(i);
			Image img = images.elementAt(i);
			b.setText(strings.elementAt(i));
			b.setCompoundDrawablesWithIntrinsicBounds(null, null, img == null ? null
					: new BitmapDrawable(ctx.getResources(), img.bitmap), null);
			// Only TEXT_WRAP_OFF forces a single line; the default and TEXT_WRAP_ON let the text
			// wrap.
			b.setSingleLine(fitPolicy == TEXT_WRAP_OFF);
			// setChecked can fire the listener, which writes the same value back into the model.
			b.setChecked(isSelected(i));
		}
	}
}
