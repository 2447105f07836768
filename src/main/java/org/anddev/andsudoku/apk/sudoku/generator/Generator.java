package org.anddev.andsudoku.apk.sudoku.generator;

import org.anddev.andsudoku.apk.sudoku.Sudoku;
import org.anddev.andsudoku.apk.sudoku.SudokuConstants;
import org.anddev.andsudoku.apk.sudoku.exceptions.InvalidSudokuException;
import org.anddev.andsudoku.apk.util.MyMath;
import org.anddev.andsudoku.apk.util.Util;

/**
 * Makes random solved grids and random puzzles of a Difficulty, and mixes a puzzle together with
 * its solution.
 */
public class Generator implements SudokuConstants {
	// ===========================================================
	// Constants
	// ===========================================================

	/** Complete, valid grids that generateRandomSolved starts from. */
	public static final int[][][] BASEFIELDS = new int[][][] {
		Sudoku.fromLinearString("123456789" + "456789123" + "789123456" + "214365897" + "365897214" + "897214365" + "531642978" + "642978531" + "978531642"),
		Sudoku.fromLinearString("618429357" + "745381269" + "329567814" + "193648572" + "276915438" + "854732691" + "961854723" + "587293146" + "432176985"),
		Sudoku.fromLinearString("168349752" + "459278361" + "723156489" + "947682513" + "685431297" + "231795846" + "892567134" + "514923678" + "376814925")
	};

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * @return a new random complete and valid grid.
	 */
	public static int[][] generateRandomSolved() {
		final int[][] field = Util.cloneArray(BASEFIELDS[MyMath.random(0, BASEFIELDS.length - 1)]);
		mix(field, new int[SUDOKU_SIZE][SUDOKU_SIZE]);
		return field;
	}

	/**
	 * Empties the cells of a random solved grid in random order, as long as the puzzle keeps its
	 * solution (unique, if pUnique), until the count of givens lies within the Difficulty's range.
	 */
	public static Sudoku generateRandomSudoku(final Difficulty pDifficulty, final boolean pUnique) {
		final int[][] tmp = new int[SUDOKU_SIZE][SUDOKU_SIZE];
		while(true) {
			final int[][] puzzle = generateRandomSolved();
			final int target = MyMath.random(pDifficulty.mMin, pDifficulty.mMax);
			final int[] cells = randomPermutation(SUDOKU_SIZE * SUDOKU_SIZE);
			int givens = cells.length;
			for(int i = 0; i < cells.length && givens > target; i++) {
				final int row = cells[i] / SUDOKU_SIZE;
				final int col = cells[i] % SUDOKU_SIZE;
				final int value = puzzle[row][col];
				puzzle[row][col] = EMPTY;
				try {
					if(!pUnique || Sudoku.solve(puzzle, tmp)) {
						givens--;
						continue;
					}
				} catch (final InvalidSudokuException e) {
					/* Can't happen: the puzzle always keeps its solution. */
				}
				puzzle[row][col] = value;
			}
			if(givens <= pDifficulty.mMax) {
				try {
					return new Sudoku(puzzle);
				} catch (final InvalidSudokuException e) {
					/* Can't happen: the puzzle always keeps its solution. */
				}
			}
		}
	}

	/**
	 * Applies one random shuffle that keeps a sudoku valid (digits relabelled, rows swapped within
	 * their bands and bands swapped, the same for columns and stacks) to both arrays in place, so
	 * pSolution still solves pPuzzle.
	 */
	public static void mix(final int[][] pPuzzle, final int[][] pSolution) {
		final int[] digits = randomPermutation(SUDOKU_SIZE);
		final int[] rows = randomLinePermutation();
		final int[] cols = randomLinePermutation();
		rearrange(pPuzzle, digits, rows, cols);
		rearrange(pSolution, digits, rows, cols);
	}

	private static void rearrange(final int[][] pField, final int[] pDigits, final int[] pRows, final int[] pCols) {
		final int[][] old = Util.cloneArray(pField);
		for(int row = 0; row < SUDOKU_SIZE; row++) {
			for(int col = 0; col < SUDOKU_SIZE; col++) {
				final int value = old[pRows[row]][pCols[col]];
				pField[row][col] = (value == EMPTY) ? EMPTY : pDigits[value - 1] + 1;
			}
		}
	}

	/**
	 * @return the lines 0..8 with the three bands in random order and the lines of each band too.
	 */
	private static int[] randomLinePermutation() {
		final int[] bands = randomPermutation(SUBBOX_SIZE);
		final int[] out = new int[SUDOKU_SIZE];
		for(int band = 0; band < SUBBOX_SIZE; band++) {
			final int[] lines = randomPermutation(SUBBOX_SIZE);
			for(int line = 0; line < SUBBOX_SIZE; line++) {
				out[band * SUBBOX_SIZE + line] = bands[band] * SUBBOX_SIZE + lines[line];
			}
		}
		return out;
	}

	/**
	 * @return 0..pSize-1 in random order.
	 */
	private static int[] randomPermutation(final int pSize) {
		final int[] out = new int[pSize];
		for(int i = 0; i < pSize; i++) {
			final int j = MyMath.random(0, i);
			out[i] = out[j];
			out[j] = i;
		}
		return out;
	}
}
