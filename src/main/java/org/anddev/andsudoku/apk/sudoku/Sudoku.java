package org.anddev.andsudoku.apk.sudoku;

import android.graphics.Point;

import java.util.ArrayList;

import org.anddev.andsudoku.apk.sudoku.algo.DancingLinksSudoku;
import org.anddev.andsudoku.apk.sudoku.exceptions.HasNoDiffException;
import org.anddev.andsudoku.apk.sudoku.exceptions.HasNoFreeException;
import org.anddev.andsudoku.apk.sudoku.exceptions.HelpImossibleException;
import org.anddev.andsudoku.apk.sudoku.exceptions.InvalidSudokuException;
import org.anddev.andsudoku.apk.util.Change;
import org.anddev.andsudoku.apk.util.MyMath;
import org.anddev.andsudoku.apk.util.Util;

/**
 * Keeps the original puzzle, the current field and the solution as 9x9 grids, with EMPTY (0)
 * marking blank cells.
 */
public class Sudoku implements SudokuConstants {
	
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int[][] TEST_SUDOKU_1 = new int[][] {
	{ 0, 0, 2, 4, 0, 8, 5, 7, 0 },
	{ 0, 0, 0, 0, 7, 0, 4, 8, 0 },
	{ 0, 8, 0, 5, 2, 0, 0, 0, 0 },
	{ 7, 4, 3, 9, 0, 0, 0, 0, 0 },
	{ 2, 6, 0, 0, 8, 0, 0, 9, 4 },
	{ 0, 0, 0, 0, 0, 4, 2, 5, 7 },
	{ 0, 0, 0, 0, 1, 5, 0, 3, 0 },
	{ 0, 2, 1, 0, 6, 0, 0, 0, 0 },
	{ 0, 5, 8, 3, 0, 7, 6, 0, 0 } };
	
	public static final int[][] TEST_SUDOKU_2 = new int[][] {
	{ 0, 0, 2, 4, 0, 8, 5, 7, 0 },
	{ 0, 0, 0, 0, 7, 0, 4, 8, 0 },
	{ 0, 8, 0, 5, 2, 0, 0, 0, 0 },
	{ 7, 4, 3, 9, 0, 0, 0, 0, 0 },
	{ 2, 6, 0, 0, 8, 0, 0, 9, 4 },
	{ 0, 0, 0, 0, 0, 4, 2, 5, 7 },
	{ 0, 0, 0, 0, 1, 5, 0, 3, 0 },
	{ 0, 2, 1, 0, 6, 0, 0, 0, 0 },
	{ 0, 5, 8, 3, 0, 7, 6, 0, 0 } };

	/* Unsolvable. */
	public static final int[][] TEST_SUDOKU_UNSOLVABLE = new int[][] {
	{ 2, 0, 2, 4, 0, 8, 5, 7, 0 },
	{ 0, 0, 0, 0, 7, 0, 4, 8, 0 },
	{ 0, 8, 0, 5, 2, 0, 0, 0, 0 },
	{ 7, 4, 3, 9, 0, 0, 0, 0, 0 },
	{ 2, 6, 0, 0, 8, 0, 0, 9, 4 },
	{ 0, 0, 0, 0, 0, 4, 2, 5, 7 },
	{ 0, 0, 0, 0, 1, 5, 0, 3, 0 },
	{ 0, 2, 1, 0, 6, 0, 0, 0, 0 },
	{ 0, 5, 8, 3, 0, 7, 6, 0, 0 } };

	// ===========================================================
	// Fields
	// ===========================================================

	protected final int[][] mSolution; //final just to make sure that the attribute points to the same object.
	/**
	 * Holds aCurrentField itself; the one- and two-argument constructors pass aPuzzle here, so
	 * edits write into the caller's array.
	 */
	protected final int[][] mPuzzle; //final just to make sure that the attribute points to the same object.
	
	/**
	 * Snapshot of the starting puzzle, used to tell preset cells from cells the player may edit.
	 */
	protected final int[][] mOriginalPuzzle;
	
	/** is true when the solution of this soduko is unique, initializes in constructor **/
	protected boolean mUnique = false;	
	

	// ===========================================================
	// Constructors
	// ===========================================================

	public Sudoku(final int[][] aPuzzle, int[][] aSolution, int[][] aCurrentField) throws InvalidSudokuException {
		super();
		// Only rejects duplicate digits; solvability is checked by solve below.
		if(!isValid(aPuzzle)) {
			throw new InvalidSudokuException();
		}
		this.mOriginalPuzzle = Util.cloneArray(aPuzzle);
		this.mPuzzle = aCurrentField;
		
		// Uniqueness is only computed here; with a supplied solution mUnique stays false.
		if(aSolution == null) {
			aSolution = new int[SUDOKU_SIZE][SUDOKU_SIZE];
			// Throws InvalidSudokuException when the puzzle has no solution at all.
			this.mUnique = solve(aPuzzle, aSolution);
		}
		// A supplied solution is only checked for duplicates, not for completeness or agreement
		// with the puzzle.
		if(!isValid(aSolution)) {
			throw new InvalidSudokuException();
		}
		this.mSolution = aSolution;
	}	
	
	public Sudoku(final String aLinearSudokuString) throws InvalidSudokuException {
		this(fromLinearString(aLinearSudokuString));
	}	
	
	public Sudoku(final int[][] aPuzzle) throws InvalidSudokuException {
		this(aPuzzle, null, aPuzzle);
	}
	
	public Sudoku(final int[][] aPuzzle, final int[][] aSolution) throws InvalidSudokuException {
		this(aPuzzle, aSolution, aPuzzle);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	/**
	 * Filles the current field with the solution, use this method to
	 * give up.
	 */
	public void setSolved() {
		// Writes into mPuzzle, which may be the array the caller passed in.
		Util.copyArrayValues(mSolution, mPuzzle);
	}
	
	/**
	 * Does this sudoku have an unique solution?
	 * @return true, if the solution is unique
	 */			
	public boolean isUnique() {
		return this.mUnique;
	}
	
	/**
	 * Has this sudoku some diffs.
	 * @return true if their are diff
	 */
	public boolean hasDiff() {
		boolean result = false;
		try {
			// Succeeds only if some filled cell differs from the solution; empty cells never count
			// as diffs.
			getRandomDiff(getDiff());
			result = true;
		} catch(HasNoDiffException e) {
			//nothing to do, returns false.
		}
		return result;
	}
	
	public boolean[][] getDiff() {
		return getDiff(mPuzzle, mSolution);
	}
	
	public boolean[][] getDiff(final int[][] current) {
		return getDiff(current, mSolution);
	}		
	
	public boolean isValid() {
		return isValid(mPuzzle);
	}		
	
	public boolean wasOriginallyFree(final int aRow, final int aCol) {
		return this.mOriginalPuzzle[aRow][aCol] == EMPTY;
	}	
	
	public boolean isCurrentlyFree(final int aRow, final int aCol) {
		return this.mPuzzle[aRow][aCol] == EMPTY;
	}
	
	public int getCurrentValueAt(final int aRow, final int aCol) {
		return this.mPuzzle[aRow][aCol];
	}
	
	public int getOriginalValueAt(final int aRow, final int aCol) {
		return this.mOriginalPuzzle[aRow][aCol];
	}
	
	public void setCurrentValueAt(final int aRow, final int aCol, final int aNumber) {
		// Callers may only set originally free cells; the assert is checked only when assertions
		// are enabled.
		assert(wasOriginallyFree(aRow, aCol));
		this.mPuzzle[aRow][aCol] = aNumber;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public String toString() {
		return toString(this.mPuzzle);
	}
	
	public Change help() throws HelpImossibleException {
		if(Util.arrayEquals(mPuzzle, mSolution)) {
			throw new HelpImossibleException("Soduko already solved.");
		}
		return help(mPuzzle, mSolution);
	}
	

	// ===========================================================
	// Methods
	// ===========================================================
    /**
     * @param puzzle with a soulution
     * @param theFirstSolution
     * @throws InvalidSudokuException
     */
    public static boolean solve(final int[][] puzzle, int[][] theFirstSolution) throws InvalidSudokuException {
    	boolean result = true;
        // Solve the puzzle
    	final DancingLinksSudoku solver = new DancingLinksSudoku(puzzle);
    	int cnt = 0;
        // Asks the solver for successive solutions: none throws, one returns true, and a second
        // stops early with false. Only the first is copied out.
        while(true) {
	        final int[][] solution = solver.solveit();
	        final boolean found = solution != null;
	        if(!found) {
	        	if(cnt > 0) {
	        		break;
	        	}
    			throw new InvalidSudokuException();
	        }
	        cnt++;
	        if(cnt == 1) {
	        	Util.copyArrayValues(solution, theFirstSolution);
	        } else if(cnt > 1) {
	        	result = false;
	        	break;
	        }
        }
        return result;
    }	
	
	/**
	 * Is this sudoku finished.
	 * @return true if finished
	 */
	public boolean isSolved() {
		return Util.arrayEquals(mPuzzle, mSolution);
	}
	
	public String toLinearSolutionString() {
		return toLinearString(mSolution);
	}
	
	public String toLinearOriginalString() {
		return toLinearString(mOriginalPuzzle);
	}
	
	public String toLinearCurrentString() {
		return toLinearString(mPuzzle);
	}
	
	/**
	 * Parses an sudoku-2d array from a string.
	 * @param aLinearSudokuString - a different representation for the 2d array, useful for storing sudokus in an string/array.
	 * @return the parsed 2d array.
	 */
	public static int[][] fromLinearString(final String aLinearSudokuString) {
		final int[][] out = new int[SUDOKU_SIZE][SUDOKU_SIZE];
		final char[] chars = aLinearSudokuString.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			// '0'..'9' minus 48 gives 0..9; index i maps to row i/9, column i%9, e.g. i=10 gives
			// (1,1). Short strings leave EMPTY cells; more than 81 chars overflows the array.
			out[i/SUDOKU_SIZE][i%SUDOKU_SIZE] = chars[i] - 48; //assume all chars are digits, and subtract the zero (48).
		}
		return out;
	}	
	
	/**
	 *
	 * @param aPuzzle - the sudoku to convert.
	 * @return linearString version of it.
	 */
	private static String toLinearString(final int[][] aPuzzle) {
		// Row-major 81-digit form, the inverse of fromLinearString.
		final StringBuilder sb = new StringBuilder();
		for (int row = 0; row < SUDOKU_SIZE; row++) {
			for (int column = 0; column < SUDOKU_SIZE; column++) {
				sb.append(aPuzzle[row][column]);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Converts a sudoku puzzle to a string, empty fields are shown as spaces.
	 * @param aPuzzle - the sudoku to convert.
	 * @return a string representainf a sudoku puzzle
	 */
	public static String toString(final int[][] aPuzzle) {
		final StringBuilder sb = new StringBuilder();
		for(int row = 0; row < SUDOKU_SIZE; row++) {
			for (int column = 0; column < SUDOKU_SIZE; column++) {
				sb.append(aPuzzle[row][column]).append(" ");
			}
			sb.append('\n');
		}
		// Drops the final '\n'; the replace then turns every '0' into a space.
		sb.setLength(sb.length()-1);
		//remove the trailing newline and replace zeros with spaces
		return sb.toString().replace('0', ' ');
	}
	
	/**
	 * Give the subBox the cell at position row and col lives in.
	 * @param row - a row index
	 * @param col - a column index
	 * @return the sudoku-box the cell lives in (as row and columnindex in the subbox)
	 */
	public static int[] getSubBox(final int row, final int col) {
		// Example: row 4, column 7 lies in box {1, 2}.
		return new int[] {row / SUBBOX_SIZE, col / SUBBOX_SIZE };
	}	
	
	private static Change help(final int[][] current, final int[][] solution) throws HelpImossibleException {
		Change change;
		
		try {
			// Fixing a wrong entry comes before adding a new one; FIX records the wrong value and
			// EMPTY, ADD records EMPTY and the solution value.
			final int[] badPos = getRandomDiff(getDiff(current, solution));
			final int badRow = badPos[ROW_INDEX];
			final int badCol = badPos[COL_INDEX];
			change = new Change(Change.ChangeType.FIX, badRow, badCol, current[badRow][badCol], EMPTY);
		} catch(final HasNoDiffException diffE) {
			try {
				final int[] freePos = getRandomFree(current);
				final int freeRow = freePos[ROW_INDEX];
				final int freeCol = freePos[COL_INDEX];
				change = new Change(Change.ChangeType.ADD, freeRow, freeCol, EMPTY, solution[freeRow][freeCol]);
			} catch (final HasNoFreeException freeE) {
				throw new HelpImossibleException("No diffs and no frees.");
			}
		}
		return change;
	}		

	/**
	 * Only free --&gt; next free
	 * @return random free field cord
	 * @throws HasNoFreeException 
	 */
	private static int[] getRandomFree(final int[][] current) throws HasNoFreeException {
		final ArrayList<Point> freePositions = new ArrayList<Point>();
		for(int row = 0; row < SUDOKU_SIZE; row++) {
			for(int col = 0; col < SUDOKU_SIZE; col++) {
				if(current[row][col] == EMPTY) {
					freePositions.add(new Point(row, col));
				}
			}
		}
		if(freePositions.size() == 0) {
			throw new HasNoFreeException();
		}
		// Index lies within 0..size-1; Point.x holds the row and Point.y the column, not screen
		// coordinates.
		final int randomIndex = MyMath.random(0, freePositions.size()-1);
		final Point p = freePositions.get(randomIndex);
		return new int[] {p.x, p.y}; 
	}


	protected static boolean[][] getDiff(final int[][] current, final int[][] solution) {
		final boolean[][] diff =  new boolean[SUDOKU_SIZE][SUDOKU_SIZE];
		for(int row = 0; row < SUDOKU_SIZE; row++) {
			for (int col = 0; col < SUDOKU_SIZE; col++) {
				// True means acceptable (empty or matching); false marks a wrong entry.
				diff[row][col] = current[row][col] == EMPTY || current[row][col] == solution[row][col];
			}
		}
		return diff;
	}
	
	/**
	 * Only diff fields are possible
	 * @return random diff field cord
	 * @throws HasNoDiffException 
	 */
	private static int[] getRandomDiff(final boolean[][] diffs) throws HasNoDiffException {
		final ArrayList<Point> diffPositions = new ArrayList<Point>();
		for(int row = 0; row < SUDOKU_SIZE; row++) {
			for(int col = 0; col < SUDOKU_SIZE; col++) {
				if(!diffs[row][col]) {
					diffPositions.add(new Point(row, col));
				}
			}
		}
		if(diffPositions.size() == 0) {
			throw new HasNoDiffException();
		}
		final int randomIndex = MyMath.random(0, diffPositions.size()-1);
		final Point p = diffPositions.get(randomIndex);
		return new int[] {p.x, p.y}; 
	}
	

	
	/**
	 * Checks if a 2d Array is a valid sudoku:<br/>
	 * -Rows: each Digit 1-9 max. once<br/>
	 * -Columns: each Digit 1-9 max. once<br/>
	 * -SubBoxes: each Digit 1-9 max. once<br/>
	 * <br/>
	 * The sudoku does not need to have a solution or be not-cheatable.
	 * @param puzzle should be 9*9 fields.
	 * @return true if all rules are fullfilled.
	 */
	public static boolean isValid(final int[][] puzzle) {
		boolean result = true;
		for (int i = 0; i < SUDOKU_SIZE; i++) {
			// i%3 and i/3 cover all nine boxes once, e.g. i=5 checks box (2,1) alongside row 5 and
			// column 5.
			if(!isRowValid(puzzle, i) || !isColumnValid(puzzle, i) || !isSubBoxValid(puzzle, i % SUBBOX_SIZE, i / SUBBOX_SIZE)) {
				result = false;
				break;
			}
		}
		return result;
	}	
	
	/**
	 * Valid if no number occurs more than one time in each subBox.
	 * @param row - a row index
	 * @param col - a coloumn index
	 * @param puzzle - a SUDOKO_SIZE * SUDOKO_SIZE sudoku representation
	 * @return true if the subBox fullfills the conditions.
	 */
	private static boolean isSubBoxValid(final int[][] puzzle, final int row, final int col) {
		// Slot 0 stays unused because EMPTY is skipped; a value outside 0..9 throws
		// ArrayIndexOutOfBoundsException.
		boolean [] used = new boolean[SUDOKU_SIZE + 1];
		for (int subRow = 0; subRow < SUBBOX_SIZE; subRow++) {
			for (int subCol = 0; subCol < SUBBOX_SIZE; subCol++) {
				final int cur = puzzle[row*SUBBOX_SIZE+subRow][col*SUBBOX_SIZE+subCol];
				if(cur != EMPTY) {
					if(used[cur]) {
						return false;
					}
					used[cur] = true;
				}
			}		
		}
		return true;
	}

	/**
	 * Valid if no number occurs more than one time in each column.
	 * @param col - a coloumn index
	 * @param puzzle - a SUDOKO_SIZE * SUDOKO_SIZE sudoku representation
	 * @return true if the col fullfills the conditions.
	 */
	private static boolean isColumnValid(final int[][] puzzle, final int col) {
		boolean result = true;
		// Sized 10 so digits 1..9 index directly; values above 9 throw.
		boolean [] used = new boolean[SUDOKU_SIZE + 1];
		for (int row = 0; row < SUDOKU_SIZE; row++) {
			final int cur = puzzle[row][col];
			if(cur != EMPTY) {
				if(used[cur]) {
					result = false;
					break;
				}
				used[cur] = true;
			}
		}
		return result;
	}

	/**
	 * Valid if no number occurs more than one time in each row.
	 * @param row - a row index
	 * @param puzzle - a SUDOKO_SIZE * SUDOKO_SIZE sudoku representation
	 * @return true if the row fullfills the conditions.
	 */
	private static boolean isRowValid(final int[][] puzzle, final int row) {
		boolean result = true;
		boolean [] used = new boolean[SUDOKU_SIZE + 1];
		for (int col = 0; col < SUDOKU_SIZE; col++) {
			final int cur = puzzle[row][col];
			if(cur != EMPTY) {
				if(used[cur]) {
					result = false;
					break;
				}
				used[cur] = true;
			}
		}
		return result;
	}	
	
}
