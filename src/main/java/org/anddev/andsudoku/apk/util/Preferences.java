/*
 * Stores and reads per-difficulty Sudoku puzzles with their solutions, plus a smart-cursor flag,
 * in the app's private SharedPreferences file named by Constants.SHARED_PREFERENCES_NAME.
 * saveSudoku writes a puzzle and solution as linear strings under the keys for one difficulty.
 * getSavedSudoku reads that pair back, deletes it and builds a Sudoku, using the built-in default
 * grids when nothing is stored. All methods are static and share only that preferences file and
 * its key constants.
 */
package org.anddev.andsudoku.apk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.anddev.andsudoku.apk.exceptions.NoSavedSudokuFoundException;
import org.anddev.andsudoku.apk.sudoku.Sudoku;
import org.anddev.andsudoku.apk.sudoku.exceptions.InvalidSudokuException;
import org.anddev.andsudoku.apk.sudoku.generator.Difficulty;
import org.anddev.andsudoku.apk.sudoku.generator.Generator;

public class Preferences{
	//===========================================================
	// Constants
	//===========================================================
	protected static final String EASY_SUDOKU_ID = "easy_id";
	protected static final String MEDIUM_SUDOKU_ID = "medium_id";
	protected static final String HARD_SUDOKU_ID = "hard_id";
	protected static final String VERY_HARD_SUDOKU_ID = "veryhard_id";

	protected static final String EASY_SUDOKU_SOLUTION_ID = "easy_sol_id";
	protected static final String MEDIUM_SUDOKU_SOLUTION_ID = "medium_sol_id";
	protected static final String HARD_SUDOKU_SOLUTION_ID = "hard__solid";
	protected static final String VERY_HARD_SUDOKU_SOLUTION_ID = "veryhard_sol_id";

	/**
	 * Each default is nine nine-character row strings joined into one 81-character linear grid,
	 * paired with the matching *_SOLUTION_DEFAULT of the same layout.
	 */
	public static final String EASY_SUDOKU_DEFAULT = "018400357" + "040380009" + "329007800" + "100648000" + "076015430" + "850000690" + "900004700" + "587090146" + "002076980";
	public static final String EASY_SUDOKU_SOLUTION_DEFAULT = "618429357" + "745381269" + "329567814" + "193648572" + "276915438" + "854732691" + "961854723" + "587293146" + "432176985";
	public static final String MEDIUM_SUDOKU_DEFAULT = "754381209" + "600009300" + "092567000" + "067015008" + "000608570" + "040700601" + "570003006" + "010000000" + "000170905";
	public static final String MEDIUM_SUDOKU_SOLUTION_DEFAULT = "754381269" + "681429357" + "392567814" + "267915438" + "139648572" + "845732691" + "578293146" + "916854723" + "423176985";
	public static final String HARD_SUDOKU_DEFAULT = "239760080" + "000000020" + "108904005" + "500207100" + "900046000" + "006009840" + "040000008" + "807300000" + "000050370";
	public static final String HARD_SUDOKU_SOLUTION_DEFAULT = "239765481" + "475183926" + "168924735" + "584237169" + "913846257" + "726519843" + "342671598" + "857392614" + "691458372";
	public static final String VERY_HARD_SUDOKU_DEFAULT = "008049000" + "059000361" + "700006009" + "000080003" + "080000207" + "000705040" + "002000004" + "010923008" + "370004005";
	public static final String VERY_HARD_SUDOKU_SOLUTION_DEFAULT = "168349752" + "459278361" + "723156489" + "947682513" + "685431297" + "231795846" + "892567134" + "514923678" + "376814925";

	private static final String SMARTCURSOR_ENABLED_ID = "smartcursor";
	private static final boolean SMARTCURSOR_ENABLED_DEFAULT = true;

	//===========================================================
	// Methods
	//===========================================================
	public static Sudoku getSavedSudoku(final Activity act, final Difficulty diff, boolean pIsDemo) throws NoSavedSudokuFoundException, InvalidSudokuException {
		final SharedPreferences sPref = act.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		String saveSud = null;
		String saveSolution = null;

		switch(diff){
			case EASY:
				saveSud = sPref.getString(EASY_SUDOKU_ID, EASY_SUDOKU_DEFAULT);
				saveSolution = sPref.getString(EASY_SUDOKU_SOLUTION_ID, EASY_SUDOKU_SOLUTION_DEFAULT);
				// Both keys are removed right after reading, so the next call for this difficulty
				// gets the defaults until saveSudoku stores a new pair. The removal is committed
				// before parsing, so it stands even if fromLinearString throws
				// InvalidSudokuException.
				sPref.edit().remove(EASY_SUDOKU_ID).remove(EASY_SUDOKU_SOLUTION_ID).commit();
				break;
			case MEDIUM:
				saveSud = sPref.getString(MEDIUM_SUDOKU_ID, MEDIUM_SUDOKU_DEFAULT);
				saveSolution = sPref.getString(MEDIUM_SUDOKU_SOLUTION_ID, MEDIUM_SUDOKU_SOLUTION_DEFAULT);
				sPref.edit().remove(MEDIUM_SUDOKU_ID).remove(MEDIUM_SUDOKU_SOLUTION_ID).commit();
				break;
			case HARD:
				saveSud = sPref.getString(HARD_SUDOKU_ID, HARD_SUDOKU_DEFAULT);
				saveSolution = sPref.getString(HARD_SUDOKU_SOLUTION_ID, HARD_SUDOKU_SOLUTION_DEFAULT);
				sPref.edit().remove(HARD_SUDOKU_ID).remove(HARD_SUDOKU_SOLUTION_ID).commit();
				break;
			case VERY_HARD:
				saveSud = sPref.getString(VERY_HARD_SUDOKU_ID, VERY_HARD_SUDOKU_DEFAULT);
				saveSolution = sPref.getString(VERY_HARD_SUDOKU_SOLUTION_ID, VERY_HARD_SUDOKU_SOLUTION_DEFAULT);
				sPref.edit().remove(VERY_HARD_SUDOKU_ID).remove(VERY_HARD_SUDOKU_SOLUTION_ID).commit();
				break;
		}

		// Every getString call above supplies a non-null default, so saveSud stays null only when
		// diff matches none of the four cases.
		if(saveSud == null) {
			throw new NoSavedSudokuFoundException();
		} else {
			int[][] puzz = Sudoku.fromLinearString(saveSud);
			int[][] solution = Sudoku.fromLinearString(saveSolution);
			// Outside demo mode both arrays are passed to Generator.mix before the Sudoku is
			// built; in demo mode the stored grids are used unchanged.
			if(!pIsDemo){
				Generator.mix(puzz, solution);
			}
			return new Sudoku(puzz, solution);
		}
	}

	public static void saveSudoku(final Activity act, final Difficulty diff, final String aLinearSudoku, final String aLinearSudokuSolution) {
		final SharedPreferences sPref = act.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Each string is committed in its own edit, and a new save overwrites any pair already
		// stored for that difficulty. The keys must match the ones getSavedSudoku reads. A
		// difficulty outside these four cases writes nothing.
		switch(diff){
			case EASY:
				sPref.edit().putString(EASY_SUDOKU_ID, aLinearSudoku).commit();
				sPref.edit().putString(EASY_SUDOKU_SOLUTION_ID, aLinearSudokuSolution).commit();
				break;
			case MEDIUM:
				sPref.edit().putString(MEDIUM_SUDOKU_ID, aLinearSudoku).commit();
				sPref.edit().putString(MEDIUM_SUDOKU_SOLUTION_ID, aLinearSudokuSolution).commit();
				break;
			case HARD:
				sPref.edit().putString(HARD_SUDOKU_ID, aLinearSudoku).commit();
				sPref.edit().putString(HARD_SUDOKU_SOLUTION_ID, aLinearSudokuSolution).commit();
				break;
			case VERY_HARD:
				sPref.edit().putString(VERY_HARD_SUDOKU_ID, aLinearSudoku).commit();
				sPref.edit().putString(VERY_HARD_SUDOKU_SOLUTION_ID, aLinearSudokuSolution).commit();
				break;
		}
	}

	/**
	 * Returns true when the flag has never been set.
	 */
	public static boolean getSmartCursorEnabled(final Context ctx) {
		final SharedPreferences sPref = ctx.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return sPref.getBoolean(SMARTCURSOR_ENABLED_ID, SMARTCURSOR_ENABLED_DEFAULT);
	}

	public static void setSmartCursorEnabled(final Context ctx, boolean aEnableIt) {
		final SharedPreferences sPref = ctx.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		sPref.edit().putBoolean(SMARTCURSOR_ENABLED_ID, aEnableIt).commit();
	}
}
