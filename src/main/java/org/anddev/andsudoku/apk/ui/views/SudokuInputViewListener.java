package org.anddev.andsudoku.apk.ui.views;

/**
 * Receives numbers from the input pad. Delete and space send 0, and Back sends -1.
 */
public interface SudokuInputViewListener {
    // ===========================================================
    // Methods
    // ===========================================================

	/**
	 * @param pNumberSelected
	 *            the selected <code>Integer</code>. Between
	 *            <code>-1</code> (inclusive) and <code>9</code> (inclusive).
	 */
	public void onInputNumberSelected(final int pNumberSelected);
}
