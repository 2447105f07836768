/*
 * Lists the selectable puzzle difficulties, each with a pair of bounds and the string resource for
 * its display name. GameSettings turns the slider position into a constant by ordinal and passes
 * that ordinal to AndSudoku, so the order of the constants is part of the contract between the
 * screens.
 */
package org.anddev.andsudoku.apk.sudoku.generator;

import org.anddev.andsudoku.apk.R;

public enum Difficulty {
	// ===========================================================
	// Elements
	// ===========================================================

	EASY(39, 43, R.string.easy),
	/**
	 * Ordinals run 0 to 3 in declaration order, EASY to VERY_HARD. Reordering or inserting a
	 * constant changes which difficulty a given slider position or intent extra selects.
	 */
	MEDIUM( 32, 38, R.string.medium),
	HARD(26, 31, R.string.hard),
	VERY_HARD(22, 25, R.string.very_hard);

	// ===========================================================
	// Fields
	// ===========================================================

	public final int mMin;
	/**
	 * The min/max pairs do not overlap and fall from EASY to VERY_HARD: 39–43, 32–38, 26–31,
	 * 22–25.
	 */
	public final int mMax;
	/**
	 * Used both for the settings label and for the suffix AndSudoku appends to its window title.
	 */
	public final int mStringResID;

	// ===========================================================
	// Constructors
	// ===========================================================

	private Difficulty(final int pMin, final int pMax, final int pStringResID) {
		this.mMin = pMin;
		this.mMax = pMax;
		this.mStringResID = pStringResID;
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
