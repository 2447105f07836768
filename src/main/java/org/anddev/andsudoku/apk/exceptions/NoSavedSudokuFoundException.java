/*
 * Checked exception with no state of its own: each of its four constructors passes its message
 * and/or cause unchanged to Exception, so callers must catch or declare it.
 */
package org.anddev.andsudoku.apk.exceptions;

public class NoSavedSudokuFoundException extends Exception {

	private static final long serialVersionUID = 2899886172705300596L;

	public NoSavedSudokuFoundException() {
		super();
	}

	public NoSavedSudokuFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NoSavedSudokuFoundException(String detailMessage) {
		super(detailMessage);
	}

	public NoSavedSudokuFoundException(Throwable throwable) {
		super(throwable);
	}

}
