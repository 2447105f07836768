/*
 * Unit tests for the Sudoku model and the Generator, built on the stored easy puzzle and its
 * solution. They cover parsing and printing the 81-digit linear form, rejecting bad grids, the
 * uniqueness flag, help hints, the number of givens per Difficulty, and whether mix keeps a puzzle
 * paired with its solution.
 */
package org.anddev.andsudoku.apk.sudoku;

import static org.junit.Assert.*;

import org.anddev.andsudoku.apk.sudoku.exceptions.HelpImossibleException;
import org.anddev.andsudoku.apk.sudoku.exceptions.InvalidSudokuException;
import org.anddev.andsudoku.apk.sudoku.generator.Difficulty;
import org.anddev.andsudoku.apk.sudoku.generator.Generator;
import org.anddev.andsudoku.apk.util.Change;
import org.anddev.andsudoku.apk.util.Preferences;
import org.junit.Test;

public class SudokuTest {
	private static final String PUZZLE = Preferences.EASY_SUDOKU_DEFAULT;
	private static final String SOLUTION = Preferences.EASY_SUDOKU_SOLUTION_DEFAULT;

	@Test
	public void parsesAndPrintsTheLinearForm() throws Exception {
		final Sudoku s = new Sudoku(PUZZLE);
		assertEquals(PUZZLE, s.toLinearOriginalString());
		assertEquals(PUZZLE, s.toLinearCurrentString());
		assertTrue(s.toString().startsWith("  1 8 4"));
	}

	@Test
	public void rejectsInvalidAndUnsolvablePuzzles() {
		// The first row holds 1 to 8 with its last cell empty, and the 9 right below that cell
		// blocks the only digit left, so no digit repeats, yet no solution exists.
		final int[][] unsolvable = Sudoku.fromLinearString("123456780" + "000000009");
		assertTrue(Sudoku.isValid(unsolvable));
		for (final int[][] p : new int[][][] { Sudoku.TEST_SUDOKU_UNSOLVABLE, unsolvable }) {
			try {
				new Sudoku(p);
				fail();
			} catch (final InvalidSudokuException expected) { }
		}
	}

	@Test
	public void flagsUniqueness() throws Exception {
		assertTrue(new Sudoku(PUZZLE).isUnique());
		assertTrue(new Sudoku(SOLUTION).isUnique());
		// An empty grid has many solutions, so it is not unique, but the solution it carries must
		// still be a valid full grid.
		final Sudoku open = new Sudoku(new int[9][9]);
		assertFalse(open.isUnique());
		assertTrue(Sudoku.isValid(Sudoku.fromLinearString(open.toLinearSolutionString())));
	}

	@Test
	public void helpFixesWrongEntriesBeforeAddingAndRefusesSolved() throws Exception {
		final Sudoku s = new Sudoku(PUZZLE);
		s.setCurrentValueAt(0, 0, 9);
		assertTrue(s.hasDiff());
		final Change fix = s.help();
		assertEquals(Change.ChangeType.FIX, fix.getType());
		assertEquals(0, fix.getRow());
		assertEquals(0, fix.getCol());
		assertEquals(9, fix.getValOld());

		// Clearing the wrong entry removes the diff, so help stops fixing and adds the solution's
		// digit to some empty cell; row*9+col indexes the linear solution string.
		s.setCurrentValueAt(0, 0, 0);
		assertFalse(s.hasDiff());
		final Change add = s.help();
		assertEquals(Change.ChangeType.ADD, add.getType());
		assertEquals(SOLUTION.charAt(add.getRow() * 9 + add.getCol()) - '0', add.getValNew());

		s.setSolved();
		assertTrue(s.isSolved());
		try {
			s.help();
			fail();
		} catch (final HelpImossibleException expected) { }
	}

	@Test
	public void generatesUniquePuzzlesWithinEachDifficulty() {
		for (final Difficulty d : Difficulty.values()) {
			final Sudoku s = Generator.generateRandomSudoku(d, true);
			final int givens = s.toLinearOriginalString().replace("0", "").length();
			assertTrue(d + ": " + givens, givens >= d.mMin && givens <= d.mMax);
			assertTrue(s.isUnique());
		}
	}

	@Test
	public void mixKeepsPuzzleAndSolutionPaired() throws Exception {
		final int[][] puzzle = Sudoku.fromLinearString(PUZZLE);
		final int[][] solution = Sudoku.fromLinearString(SOLUTION);
		Generator.mix(puzzle, solution);
		final String mixed = new Sudoku(puzzle, solution).toLinearOriginalString();
		assertNotEquals(PUZZLE, mixed);
		assertEquals(PUZZLE.replace("0", "").length(), mixed.replace("0", "").length());
		final int[][] solved = new int[9][9];
		// Solving the mixed puzzle and getting the mixed solution shows that both arrays got the
		// same shuffle; the number of givens stays the same because mix only moves and relabels
		// cells.
		assertTrue(Sudoku.solve(puzzle, solved));
		assertEquals(Sudoku.toString(solution), Sudoku.toString(solved));
	}
}
