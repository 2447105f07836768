/*
 * Robolectric tests of the game screen, driven as a player would: touches on the grid and the
 * number pad, key events, the undo, redo, help and solve buttons, the status checkbox and the
 * options menu. Helpers read state back through the Sudoku held by the grid view. They address
 * cells as {row, col} and index the linear strings by row*9+col. Several tests tear the game down
 * and start it again to check what shared preferences keep.
 */
package org.anddev.andsudoku.apk.ui.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.Arrays;

import org.anddev.andsudoku.apk.R;
import org.anddev.andsudoku.apk.sudoku.Sudoku;
import org.anddev.andsudoku.apk.ui.AndSudoku;
import org.anddev.andsudoku.apk.util.Change;
import org.anddev.andsudoku.apk.util.Constants;
import org.anddev.andsudoku.apk.util.Preferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndSudokuTest {
	private ActivityController<AndSudoku> mController;
	private AndSudoku mGame;
	private SudokuView mGrid;
	private SudokuInputView mPad;

	/** Starts the game as GameSettings' OK does, and waits for the loading and generator threads. */
	private void startGame(final int pDifficulty) throws Exception {
		final Bundle b = new Bundle();
		b.putInt("difficulty_id", pDifficulty);
		this.mController = Robolectric.buildActivity(AndSudoku.class, new Intent().putExtras(b)).setup();
		this.bind();
		// Joining every live thread with the generator's name waits until the next stored puzzle
		// is written before any assertion reads it; if no such thread runs, the loop does nothing.
		for (final Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("Sudoku-Background-Generator-Thread")) {
				t.join();
			}
		}
		// The loaded puzzle reaches the grid through the main looper, so the loop idles it every
		// 10 ms for at most 500 rounds, about five seconds. It stops early once a puzzle is shown
		// or the activity is closing.
		for (int i = 0; i < 500 && this.mGrid.getSudoku() == null && !this.mGame.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void bind() {
		this.mGame = this.mController.get();
		this.mGrid = (SudokuView)this.mGame.findViewById(R.id.game_sudokuview);
		this.mPad = (SudokuInputView)this.mGame.findViewById(R.id.game_sudokuinputview);
	}

	private void key(final int pKeyCode) {
		this.mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		this.mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
	}

	private static void touch(final SudokuBaseView pView, final int pRow, final int pCol) {
		// Each cell is taken as 30 pixels square, so the touch lands in the middle of the wanted
		// cell; for example, row 2, col 2 gives x 75, y 75.
		pView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pCol * 30 + 15, pRow * 30 + 15, 0));
	}

	private void click(final int pViewId) {
		this.mGame.findViewById(pViewId).performClick();
	}

	private Sudoku sudoku() {
		return this.mGrid.getSudoku();
	}

	/** @return {row, col} of the first cell that is (pFree) or is not originally free. */
	private int[] cell(final boolean pFree) {
		// The loop has no bound and needs the puzzle to hold at least one cell of the asked kind.
		for (int i = 0; ; i++) {
			if (this.sudoku().wasOriginallyFree(i / 9, i % 9) == pFree) {
				return new int[] { i / 9, i % 9 };
			}
		}
	}

	private int solutionAt(final int[] pCell) {
		return this.sudoku().toLinearSolutionString().charAt(pCell[0] * 9 + pCell[1]) - '0';
	}

	private int valueAt(final int[] pCell) {
		return this.sudoku().getCurrentValueAt(pCell[0], pCell[1]);
	}

	private int wrongAt(final int[] pCell) {
		// Maps the solution digit d to d%9+1, which is always a different digit in 1..9: 9 becomes
		// 1, and 4 becomes 5.
		return this.solutionAt(pCell) % 9 + 1;
	}

	/** Counts of givens per row, per column and per digit, sorted: kept by Generator.mix. */
	private static String signature(final String pLinear) {
		// Mix moves rows and columns around and relabels digits, so only the sorted counts survive
		// it; the digit counts keep index 0 at 0 because empty cells are skipped.
		final int[][] counts = new int[3][10];
		for (int i = 0; i < 81; i++) {
			if (pLinear.charAt(i) != '0') {
				counts[0][i / 9]++;
				counts[1][i % 9]++;
				counts[2][pLinear.charAt(i) - '0']++;
			}
		}
		for (final int[] c : counts) {
			Arrays.sort(c);
		}
		return Arrays.deepToString(counts);
	}

	@Test
	public void newGameShowsMixedStoredPuzzleAndStoresANewOne() throws Exception {
		this.startGame(1);
		assertEquals("AndSudoku (Medium)", this.mGame.getTitle().toString());
		final ProgressDialog pd = (ProgressDialog)ShadowDialog.getLatestDialog();
		assertEquals("Loading a Medium sudoku…", shadowOf(pd).getMessage().toString());
		assertFalse(pd.isShowing());
		final String shown = this.sudoku().toLinearOriginalString();
		// The puzzle on screen is the stored default only after a mix: its cells differ, but its
		// signature is the same.
		assertNotEquals(Preferences.MEDIUM_SUDOKU_DEFAULT, shown);
		assertEquals(signature(Preferences.MEDIUM_SUDOKU_DEFAULT), signature(shown));
		assertFalse(this.sudoku().hasDiff());

		// While the player sees the stored puzzle, a new one is generated and written under
		// medium_id; this test expects 32 to 38 givens for Medium.
		final String stored = this.mGame.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString("medium_id", null);
		final int givens = stored.replace("0", "").length();
		assertTrue(givens >= 32 && givens <= 38);
		assertNotEquals(signature(Preferences.MEDIUM_SUDOKU_DEFAULT), signature(stored));

		// After a full teardown, a new game shows the puzzle stored just before, mixed again,
		// which its signature still identifies.
		this.mController.pause().stop().destroy();
		this.startGame(1);
		assertEquals(signature(stored), signature(this.sudoku().toLinearOriginalString()));
	}

	@Test
	public void unreadableSavedPuzzleClosesTheGameAndItsDialog() throws Exception {
		// A two-character string cannot be read as a puzzle, so loading fails, and the game must
		// close its dialog and finish.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString("medium_id", "11").commit();
		this.startGame(1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(this.mGame.isFinishing());
	}

	@Test
	public void entersNumbersByKeysAndPadButNeverOnPresetCells() throws Exception {
		this.startGame(0);
		final int[] free = this.cell(true);
		touch(this.mGrid, free[0], free[1]);
		assertArrayEquals(free, this.mGrid.getCursor());
		this.key(KeyEvent.KEYCODE_5);
		assertEquals(5, this.valueAt(free));
		this.key(KeyEvent.KEYCODE_DEL);
		assertEquals(0, this.valueAt(free));

		// DPAD_CENTER moves focus to the number pad. A digit typed there goes into the grid cell
		// and gives focus back to the grid, and BACK from the pad returns focus without changing
		// the value.
		this.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(this.mPad.hasFocus());
		this.key(KeyEvent.KEYCODE_7);
		assertEquals(7, this.valueAt(free));
		assertTrue(this.mGrid.hasFocus());
		this.key(KeyEvent.KEYCODE_DPAD_CENTER);
		this.key(KeyEvent.KEYCODE_BACK);
		assertEquals(7, this.valueAt(free));
		assertTrue(this.mGrid.hasFocus());
		// The pad is touched like a 3 by 3 grid, where cell (2, 2) enters 9.
		touch(this.mPad, 2, 2);
		assertEquals(9, this.valueAt(free));

		final int[] preset = this.cell(false);
		final int given = this.valueAt(preset);
		touch(this.mGrid, preset[0], preset[1]);
		// On a preset cell, SPACE, a pad touch and the pad's center key are all tried, and none
		// may change the given digit.
		this.key(KeyEvent.KEYCODE_SPACE);
		touch(this.mPad, 0, 0);
		this.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(given, this.valueAt(preset));
		assertTrue(this.mGrid.hasFocus());
	}

	/** @return {row, col, jumpRow}: the cell below (row, col) is preset, jumpRow the next free one below it. */
	private int[] presetBelow() {
		// Scans cells in row order for one whose lower neighbour is preset and that has a free
		// cell further down the same column; like cell, it has no bound.
		for (int i = 0; ; i++) {
			final int row = i / 9;
			final int col = i % 9;
			if (!this.sudoku().wasOriginallyFree(row + 1, col)) {
				for (int below = row + 2; below < 9; below++) {
					if (this.sudoku().wasOriginallyFree(below, col)) {
						return new int[] { row, col, below };
					}
				}
			}
		}
	}

	@Test
	public void cursorJumpsToFreeCellsInSmartModeAndStepsInNormalMode() throws Exception {
		this.startGame(0);
		final int[] p = this.presetBelow();
		touch(this.mGrid, p[0], p[1]);
		// With the smart cursor on, DPAD_DOWN skips the preset cell and lands on the next free
		// cell below, p[2].
		this.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertArrayEquals(new int[] { p[2], p[1] }, this.mGrid.getCursor());

		this.mGrid.setSmartCursorEnabled(false);
		touch(this.mGrid, p[0], p[1]);
		this.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertArrayEquals(new int[] { p[0] + 1, p[1] }, this.mGrid.getCursor());
		// In normal mode the cursor stops at the edges: UP and LEFT from (0, 0) stay put, so RIGHT
		// then reaches (0, 1).
		touch(this.mGrid, 0, 0);
		this.key(KeyEvent.KEYCODE_DPAD_UP);
		this.key(KeyEvent.KEYCODE_DPAD_LEFT);
		this.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertArrayEquals(new int[] { 0, 1 }, this.mGrid.getCursor());
	}

	@Test
	public void undoAndRedoButtonsAndBackKey() throws Exception {
		this.startGame(0);
		final int[] free = this.cell(true);
		assertFalse(this.mGame.findViewById(R.id.ibtn_gamefield_undo).isEnabled());
		assertFalse(this.mGame.findViewById(R.id.ibtn_gamefield_redo).isEnabled());
		touch(this.mGrid, free[0], free[1]);
		this.key(KeyEvent.KEYCODE_3);
		this.key(KeyEvent.KEYCODE_4);
		assertTrue(this.mGame.findViewById(R.id.ibtn_gamefield_undo).isEnabled());
		assertFalse(this.mGame.findViewById(R.id.ibtn_gamefield_redo).isEnabled());

		// Undo restores 3. BACK then works as a second undo instead of leaving the game, which
		// empties the history and disables undo.
		this.click(R.id.ibtn_gamefield_undo);
		assertEquals(3, this.valueAt(free));
		assertTrue(this.mGame.findViewById(R.id.ibtn_gamefield_redo).isEnabled());
		this.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, this.valueAt(free));
		assertFalse(this.mGame.findViewById(R.id.ibtn_gamefield_undo).isEnabled());
		assertFalse(this.mGame.isFinishing());

		// The two redos replay 3 and then 4 in order, after which redo is disabled at the end of
		// the history.
		this.click(R.id.ibtn_gamefield_redo);
		this.click(R.id.ibtn_gamefield_redo);
		assertEquals(4, this.valueAt(free));
		assertFalse(this.mGame.findViewById(R.id.ibtn_gamefield_redo).isEnabled());
	}

	@Test
	public void helpFixesWrongEntryOrAddsOneAndToastsWhenImpossible() throws Exception {
		this.startGame(0);
		final int[] free = this.cell(true);
		touch(this.mGrid, free[0], free[1]);
		// KEYCODE_0 + d is the key code of digit d, because the digit key codes are consecutive.
		this.key(KeyEvent.KEYCODE_0 + this.wrongAt(free));
		this.click(R.id.btn_gamefield_help);
		assertEquals(Change.ChangeType.FIX, this.mGrid.mHelpChange.getType());
		assertEquals(free[0], this.mGrid.mHelpChange.getRow());
		assertEquals(free[1], this.mGrid.mHelpChange.getCol());

		// With no wrong entry left, help fills one empty cell with its solution digit; before is
		// read first to show that this cell was empty.
		this.key(KeyEvent.KEYCODE_DEL);
		final String before = this.sudoku().toLinearCurrentString();
		this.click(R.id.btn_gamefield_help);
		final Change add = this.mGrid.mHelpChange;
		assertEquals(Change.ChangeType.ADD, add.getType());
		final int[] added = { add.getRow(), add.getCol() };
		assertEquals(0, before.charAt(added[0] * 9 + added[1]) - '0');
		assertEquals(this.solutionAt(added), this.valueAt(added));

		this.click(R.id.btn_gamefield_solve);
		this.click(R.id.btn_gamefield_help);
		assertEquals("No hint possible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void solvedToastShowsOnceOnGivingUpAndWhenThePlayerSolvesIt() throws Exception {
		this.startGame(0);
		this.click(R.id.btn_gamefield_solve);
		assertTrue(this.sudoku().isSolved());
		assertEquals("Solved!", ShadowToast.getTextOfLatestToast());
		// Solving an already solved puzzle must not show the toast again, so the count stays at 1.
		this.click(R.id.btn_gamefield_solve);
		assertEquals(1, ShadowToast.shownToastCount());

		this.mController.pause().stop().destroy();
		this.startGame(0);
		final int[] last = this.cell(true);
		// Every free cell but one is filled through the model directly, so only the player's last
		// key entry completes the grid and raises the second toast.
		for (int i = 0; i < 81; i++) {
			final int[] c = { i / 9, i % 9 };
			if (this.sudoku().wasOriginallyFree(c[0], c[1]) && !Arrays.equals(c, last)) {
				this.sudoku().setCurrentValueAt(c[0], c[1], this.solutionAt(c));
			}
		}
		touch(this.mGrid, last[0], last[1]);
		this.key(KeyEvent.KEYCODE_0 + this.solutionAt(last));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Solved!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusCheckboxShowsGoodBadOrUnknown() throws Exception {
		this.startGame(0);
		final ImageView status = (ImageView)this.mGame.findViewById(R.id.iv_gamefield_status);
		final CheckBox check = (CheckBox)this.mGame.findViewById(R.id.chk_gamefield_status);
		// Checking the box shows good while no entry is wrong, a wrong digit turns it bad at once,
		// and unchecking shows unknown.
		check.performClick();
		assertEquals(R.drawable.status_good, shadowOf(status.getDrawable()).getCreatedFromResId());
		final int[] free = this.cell(true);
		touch(this.mGrid, free[0], free[1]);
		this.key(KeyEvent.KEYCODE_0 + this.wrongAt(free));
		assertEquals(R.drawable.status_bad, shadowOf(status.getDrawable()).getCreatedFromResId());
		check.performClick();
		assertEquals(R.drawable.status_unknown, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void optionsMenuSetsRememberedCursorModeShowsHelpAndCloses() throws Exception {
		this.startGame(0);
		final RoboMenu menu = new RoboMenu(this.mGame);
		assertTrue(this.mGame.onCreateOptionsMenu(menu));
		// The first item opens a submenu whose first choice is Normal; after choosing it and
		// restarting, the cursor moves one step at a time, so the choice is kept across games.
		final MenuItem normal = menu.getItem(0).getSubMenu().getItem(0);
		assertEquals("Normal", normal.getTitle());
		this.mGame.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, normal);
		this.mController.pause().stop().destroy();

		this.startGame(0);
		final int[] p = this.presetBelow();
		touch(this.mGrid, p[0], p[1]);
		this.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertArrayEquals(new int[] { p[0] + 1, p[1] }, this.mGrid.getCursor());

		final RoboMenu menu2 = new RoboMenu(this.mGame);
		this.mGame.onCreateOptionsMenu(menu2);
		// Item 1 shows the help text in a dialog, and item 2 closes the game.
		this.mGame.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu2.getItem(1));
		final AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertEquals(this.mGame.getString(R.string.help_text), shadowOf(help).getMessage().toString());
		this.mGame.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu2.getItem(2));
		assertTrue(this.mGame.isFinishing());
	}

	@Test
	public void recreationKeepsPuzzleEntriesCursorHistoryAndCheckbox() throws Exception {
		this.startGame(2);
		final int[] free = this.cell(true);
		touch(this.mGrid, free[0], free[1]);
		this.key(KeyEvent.KEYCODE_1);
		this.key(KeyEvent.KEYCODE_2);
		// After 1, 2 and an undo, the history holds an entry to redo; recreate must keep all three
		// puzzle strings, the cursor, the checkbox and both directions of the history.
		this.click(R.id.ibtn_gamefield_undo);
		((CheckBox)this.mGame.findViewById(R.id.chk_gamefield_status)).performClick();
		final String original = this.sudoku().toLinearOriginalString();
		final String current = this.sudoku().toLinearCurrentString();
		final String solution = this.sudoku().toLinearSolutionString();

		this.mController.recreate();
		this.bind();
		assertEquals(original, this.sudoku().toLinearOriginalString());
		assertEquals(current, this.sudoku().toLinearCurrentString());
		assertEquals(solution, this.sudoku().toLinearSolutionString());
		assertArrayEquals(free, this.mGrid.getCursor());
		assertTrue(((CheckBox)this.mGame.findViewById(R.id.chk_gamefield_status)).isChecked());
		assertTrue(this.mGame.findViewById(R.id.ibtn_gamefield_undo).isEnabled());
		this.click(R.id.ibtn_gamefield_redo);
		assertEquals(2, this.valueAt(free));
		this.click(R.id.ibtn_gamefield_undo);
		this.click(R.id.ibtn_gamefield_undo);
		assertEquals(0, this.valueAt(free));
	}
}
