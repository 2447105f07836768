package org.anddev.andsudoku.apk.sudoku;

/**
 * Shared grid constants; ROW_INDEX and COL_INDEX index {row, col} position arrays.
 */
public interface SudokuConstants {
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	int EMPTY = 0;
	/** indicates that no change should be made. */
	int NOCHANGE = -1;	
	int SUDOKU_SIZE = 9;
	
	/** edge length of a sub box **/
	int SUBBOX_SIZE = 3;
	
	int ROW_INDEX = 0;
	int COL_INDEX = 1;
}
