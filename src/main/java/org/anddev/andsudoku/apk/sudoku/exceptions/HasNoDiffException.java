/*
 * Checked exception with an optional detail message. It adds no state or behaviour beyond
 * Exception, so a caller can tell it apart from other failures only by its type.
 */
package org.anddev.andsudoku.apk.sudoku.exceptions;

/**
 * Extends Exception rather than RuntimeException, so any method that throws it must declare it,
 * and every caller must catch it or declare it in turn.
 */
public class HasNoDiffException extends Exception {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -1055452292627812953L;

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public HasNoDiffException(final String pDetailMessage) {
		super(pDetailMessage);
	}

	/**
	 * The no-argument form leaves the detail message null, so getMessage() returns null for
	 * instances built this way.
	 */
	public HasNoDiffException() {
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
