/*
 * Checked exception that AndSudoku's help button catches from Sudoku.help(), answering with a long
 * toast instead of a hint. It holds no data beyond an optional message.
 */
package org.anddev.andsudoku.apk.sudoku.exceptions;

/**
 * Being checked, it forces Sudoku.help() to declare it, which is why the help click listener wraps
 * the call in try/catch and never lets it escape.
 */
public class HelpImossibleException extends Exception {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = 9044564781338198648L;

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public HelpImossibleException(final String pDetailMessage) {
		super(pDetailMessage);
	}

	/**
	 * No message is stored here, so getMessage() returns null; the help handler ignores the
	 * message in any case.
	 */
	public HelpImossibleException() {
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
