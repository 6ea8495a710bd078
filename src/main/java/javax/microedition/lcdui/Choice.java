/*
 * The MIDP Choice contract that ChoiceGroup implements: choice types, fit policies, and reading
 * and selecting elements by index.
 */
package javax.microedition.lcdui;

public interface Choice {

	int EXCLUSIVE = 1;
	int MULTIPLE = 2;
	int IMPLICIT = 3;
	int POPUP = 4;

	int TEXT_WRAP_DEFAULT = 0;
	int TEXT_WRAP_ON = 1;
	int TEXT_WRAP_OFF = 2;

	int size();

	String getString(int elementNum);

	/**
	 * Returns the index of the new element.
	 */
	int append(String stringPart, Image imagePart);

	boolean isSelected(int elementNum);

	int getSelectedIndex();

	int getSelectedFlags(boolean[] selectedArray_return);

	void setSelectedIndex(int elementNum, boolean selected);

	void setSelectedFlags(boolean[] selectedArray);

	void setFitPolicy(int fitPolicy);
}
