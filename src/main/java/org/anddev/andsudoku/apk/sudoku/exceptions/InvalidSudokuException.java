/*
 * Checked exception declared by the Sudoku constructor. AndSudoku's state restore catches it and
 * gives up on restoring the grid rather than crash. It carries only an optional message.
 */
package org.anddev.andsudoku.apk.sudoku.exceptions;

/**
 * Checked, so building a Sudoku from grids or a linear string must be wrapped or declared;
 * GeneratorTest declares throws Exception for that reason.
 */
public class InvalidSudokuException extends Exception {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = 6767777544241688163L;

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public InvalidSudokuException(final String pDetailMessage) {
		super(pDetailMessage);
	}

	/**
	 * The no-argument form sets no message, so getMessage() returns null.
	 */
	public InvalidSudokuException() {
		super();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
