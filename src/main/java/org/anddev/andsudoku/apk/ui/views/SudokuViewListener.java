/*
 * Callbacks that SudokuView uses to report whether undo and redo are possible, and to request
 * number input for a cell that was empty in the puzzle.
 */
package org.anddev.andsudoku.apk.ui.views;

public interface SudokuViewListener {
    // ===========================================================
    // Methods
    // ===========================================================

    public void onUndoPossibilityChanged(final boolean pPossible);

    public void onRedoPossibilityChanged(final boolean pPossible);

    public void onNumberInputMethod();
}
