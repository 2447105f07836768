/*
 * Checked exception that carries only an optional detail message. It keeps no fields of its own,
 * so a catch block identifies the failure by the exception type alone.
 */
package org.anddev.andsudoku.apk.sudoku.exceptions;

/**
 * Because it is a checked exception, throwing methods must list it in their throws clause, and the
 * compiler makes callers handle it.
 */
public class HasNoFreeException extends Exception {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = 7044526722683689049L;

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public HasNoFreeException(final String pDetailMessage) {
		super(pDetailMessage);
	}

	/**
	 * Builds the exception with no message, so getMessage() on such an instance yields null.
	 */
	public HasNoFreeException() {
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
