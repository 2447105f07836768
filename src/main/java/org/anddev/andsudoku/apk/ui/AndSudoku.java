/*
 * Game screen. It wires the grid view and the number-input view together, handles help, solve,
 * undo and redo, and keeps a status image plus a one-time solved toast up to date through
 * refreshStatus. On a fresh start one thread loads the saved puzzle for the chosen difficulty
 * while a second generates a new one and stores it through Preferences. When the activity is
 * recreated, the puzzle's three grids, the cursor, the change history and the status checkbox are
 * saved to and restored from the instance Bundle as strings and ints. initViews must run before
 * initViewListeners, and both run before anything that reads the view fields.
 */
package org.anddev.andsudoku.apk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import org.anddev.andsudoku.apk.R;
import org.anddev.andsudoku.apk.sudoku.Sudoku;
import org.anddev.andsudoku.apk.sudoku.SudokuConstants;
import org.anddev.andsudoku.apk.sudoku.exceptions.HelpImossibleException;
import org.anddev.andsudoku.apk.sudoku.exceptions.InvalidSudokuException;
import org.anddev.andsudoku.apk.sudoku.generator.Difficulty;
import org.anddev.andsudoku.apk.sudoku.generator.Generator;
import org.anddev.andsudoku.apk.ui.views.SudokuInputView;
import org.anddev.andsudoku.apk.ui.views.SudokuInputViewListener;
import org.anddev.andsudoku.apk.ui.views.SudokuView;
import org.anddev.andsudoku.apk.ui.views.SudokuViewListener;
import org.anddev.andsudoku.apk.util.Change;
import org.anddev.andsudoku.apk.util.Constants;
import org.anddev.andsudoku.apk.util.Preferences;

public class AndSudoku extends Activity implements SudokuViewListener, SudokuInputViewListener, SudokuConstants {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int MENU_CURSORMODE_NORMAL_ID = 5, MENU_CURSORMODE_SMART_ID = 4;
	private static final int MENU_SUB_CURSORMODE_ID = 3;
	private static final int MENU_CLOSE_ID = 1;
	private static final int MENU_HELP_ID = 2;

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both must use the same
	 * key for each value.
	 */
	private static final String STATE_CHANGEHISTORY_ID = "STATE_CHANGEHISTORY_ID";
	private static final String STATE_CHKSTATUSCHECKED_ID = "STATE_CHKSTATUSCHECKED_ID";
	private static final String STATE_CURSORCOLINDEX_ID = "STATE_CURSORCOLINDEX_ID";
	private static final String STATE_CURSORROWINDEX_ID = "STATE_CURSORROWINDEX_ID";
	private static final String STATE_HISTORYCURSOR_ID = "STATE_HISTORYCURSOR_ID";
	private static final String STATE_SUDOKUBASE_ID = "STATE_SUDOKUBASE_ID";
	private static final String STATE_SUDOKUCURRENT_ID = "STATE_SUDOKUCURRENT_ID";
	private static final String STATE_SUDOKUSOLUTION_ID = "STATE_SUDOKUSOLUTION_ID";

	// ===========================================================
	// Fields
	// ===========================================================

	protected SudokuView mSudokuView;
	protected SudokuInputView mSudokuInputView;

	/**
	 * While unchecked, the status image shows status_unknown unless refreshStatus is forced.
	 */
	protected CheckBox mChkStatus;

	protected ImageView mIVStatus;

	protected Button mBtnHelp;

	protected Button mBtnSolve;

	protected ImageButton mIbtnUndo;
	protected ImageButton mIbtnRedo;

	/**
	 * Latches to true after the first solved toast and is never reset here, so the toast appears
	 * at most once per activity instance. It is not saved in the Bundle.
	 */
	private boolean mSolvedMessageShow;

	// ===========================================================
	// Constructors
	// ===========================================================

	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		final Window win = this.getWindow();
		final int screenHeight = win.getWindowManager().getDefaultDisplay().getHeight();
		final int screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();
		// Matches only an exact 240x320 screen in either orientation. requestWindowFeature has to
		// come before setContentView, or Android throws.
		if (screenHeight == 320 && screenWidth == 240 || screenHeight == 240 && screenWidth == 320) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.requestWindowFeature(Window.FEATURE_PROGRESS);
		}
		this.setContentView(R.layout.game);

		this.initViews();
		this.initViewListeners();

		// The intent extras must carry GAMEDIFFICULTY_ID, the Difficulty ordinal put there by
		// GameSettings. Without extras, getExtras() returns null.
		final Difficulty diff = Difficulty.values()[this.getIntent().getExtras().getInt(Constants.GAMEDIFFICULTY_ID)];
		// Appends the localized difficulty name in parentheses, for example "AndSudoku (Medium)"
		// if that is the title and label.
		this.setTitle(this.getTitle() + " (" + this.getString(diff.mStringResID) + ")");

		// A null icicle means a fresh start. On recreation neither thread starts, and the puzzle
		// comes from onRestoreInstanceState instead.
		if (icicle == null) {
			// The final true makes the dialog indeterminate. The "$s" token in the title string is
			// replaced by the difficulty name.
			final ProgressDialog pd = ProgressDialog.show(AndSudoku.this, AndSudoku.this.getString(R.string.wait_a_moment), AndSudoku.this.getString(R.string.pd_creating_sudoku_title).replace("$s", AndSudoku.this.getString(diff.mStringResID)), true);
			// Loads the saved puzzle off the UI thread. setSudoku, invalidate and dismiss are posted
			// back with runOnUiThread because views may only be touched on the UI thread.
			new Thread(new Runnable() {
				public void run() {
					try {
						final Sudoku s = Preferences.getSavedSudoku(AndSudoku.this, diff, false);
						AndSudoku.this.runOnUiThread(new Runnable() {
							public void run() {
								AndSudoku.this.mSudokuView.setSudoku(s);
								AndSudoku.this.mSudokuView.invalidate();
								pd.dismiss();
							}
						});
					} catch (final Exception e) {
						// Without a puzzle there is nothing to play, so the dialog and the game close.
						AndSudoku.this.runOnUiThread(new Runnable() {
							public void run() {
								pd.dismiss();
								AndSudoku.this.finish();
							}
						});
					}
				}
			}).start();

			/* Generate new Sudoku in new Thread */

			final Thread t = new Thread(new Runnable() {
				public void run() {
					final Sudoku s = Generator.generateRandomSudoku(diff, true);
					Preferences.saveSudoku(AndSudoku.this, diff, s.toLinearOriginalString(), s.toLinearSolutionString());
				}
			});
			// The name makes the generator identifiable in thread listings.
			t.setName("Sudoku-Background-Generator-Thread");
			t.start();
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onNumberInputMethod() {
		// Moves focus to the input view so key events go to number selection.
		this.mSudokuInputView.requestFocus();
	}

	@Override
	public void onInputNumberSelected(final int aNumber) {
		// NOCHANGE means no number was picked. The cursor is reset and focus returns to the grid
		// without changing a cell.
		this.mSudokuInputView.resetCursor();
		if (aNumber != NOCHANGE) {
			this.mSudokuView.setNumberAtCursor(aNumber);
		}
		this.mSudokuView.requestFocus();
		// Re-evaluated after every entry, so a move that completes the grid triggers the solved
		// toast.
		this.refreshStatus();
	}

	@Override
	public void onUndoPossibilityChanged(final boolean isPossible) {
		// The grid view reports history changes through this callback, and the undo button follows
		// it.
		this.mIbtnUndo.setEnabled(isPossible);
		this.refreshStatus();
	}

	@Override
	public void onRedoPossibilityChanged(final boolean isPossible) {
		this.mIbtnRedo.setEnabled(isPossible);
		this.refreshStatus();
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		/* Smart cursor. */
		final SubMenu cursorSubMenu = menu.addSubMenu(0, MENU_SUB_CURSORMODE_ID, 0, this.getString(R.string.cursormode)).setIcon(R.drawable.cursormode_smart);
		cursorSubMenu.add(0, MENU_CURSORMODE_NORMAL_ID, 0, this.getString(R.string.cursormode_normal)).setIcon(R.drawable.cursormode_normal);
		cursorSubMenu.add(1, MENU_CURSORMODE_SMART_ID, 0, this.getString(R.string.cursormode_smart)).setIcon(R.drawable.cursormode_smart);

		/* Help action. */
		menu.add(1, MENU_HELP_ID, 0, this.getString(R.string.help)).setIcon(R.drawable.help);

		/* Close action. */
		menu.add(2, MENU_CLOSE_ID, 0, this.getString(R.string.cancel)).setIcon(R.drawable.exit);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		switch (item.getItemId()) {
			// The mode is set on the live view and also stored through Preferences.
			case MENU_CURSORMODE_SMART_ID:
				this.mSudokuView.setSmartCursorEnabled(true);
				Preferences.setSmartCursorEnabled(this, true);
				return true;
			case MENU_CURSORMODE_NORMAL_ID:
				this.mSudokuView.setSmartCursorEnabled(false);
				Preferences.setSmartCursorEnabled(this, false);
				return true;

			case MENU_HELP_ID:
				// A null listener on the OK button just dismisses the dialog.
				new AlertDialog.Builder(this).setTitle(R.string.help).setMessage(R.string.help_text).setIcon(R.drawable.help).setPositiveButton(R.string.ok, null).create().show();
				return true;

			case MENU_CLOSE_ID:
				this.finish();
				return true;
			default:
				// IDs not handled here go to the framework.
				return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// Rebuilds the Sudoku from the saved original, solution and current strings, then restores
		// the cursor, the history, and the history cursor after the history it points into. The
		// undo/redo buttons are updated last so they match the restored history. If the grids fail
		// validation, it returns early and the view keeps no restored puzzle.
		if (savedInstanceState != null) {
			final int[][] baseField = Sudoku.fromLinearString(savedInstanceState.getString(STATE_SUDOKUBASE_ID));
			final int[][] solutionField = Sudoku.fromLinearString(savedInstanceState.getString(STATE_SUDOKUSOLUTION_ID));
			final int[][] currentField = Sudoku.fromLinearString(savedInstanceState.getString(STATE_SUDOKUCURRENT_ID));

			final Sudoku s;
			try {
				s = new Sudoku(baseField, solutionField, currentField);
			} catch (final InvalidSudokuException e) {
				super.onRestoreInstanceState(savedInstanceState);
				return;
			}
			this.mSudokuView.setSudoku(s);

			// The cursor is rebuilt as {row, col}, matching the order onSaveInstanceState writes
			// cursor[0] and cursor[1].
			this.mSudokuView.setCursor(new int[] { savedInstanceState.getInt(STATE_CURSORROWINDEX_ID), savedInstanceState.getInt(STATE_CURSORCOLINDEX_ID) });

			this.mSudokuView.setHistoryFromSaveableString(savedInstanceState.getString(STATE_CHANGEHISTORY_ID));
			this.mSudokuView.setHistoryCursor(savedInstanceState.getInt(STATE_HISTORYCURSOR_ID));

			this.mChkStatus.setChecked(savedInstanceState.getBoolean(STATE_CHKSTATUSCHECKED_ID));

			this.refreshStatus();

			this.mSudokuView.updateUndoRedoPossible();
			super.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Every value written here has a matching read in onRestoreInstanceState. super runs even
		// when outState is null.
		if (outState != null) {
			final Sudoku s = this.mSudokuView.getSudoku();
			outState.putString(STATE_SUDOKUBASE_ID, s.toLinearOriginalString());
			outState.putString(STATE_SUDOKUSOLUTION_ID, s.toLinearSolutionString());
			outState.putString(STATE_SUDOKUCURRENT_ID, s.toLinearCurrentString());

			final int[] cursor = this.mSudokuView.getCursor();
			outState.putInt(STATE_CURSORROWINDEX_ID, cursor[0]);
			outState.putInt(STATE_CURSORCOLINDEX_ID, cursor[1]);

			outState.putString(STATE_CHANGEHISTORY_ID, this.mSudokuView.getHistoryAsSaveableString());
			outState.putInt(STATE_HISTORYCURSOR_ID, this.mSudokuView.getHistoryCursor());

			outState.putBoolean(STATE_CHKSTATUSCHECKED_ID, this.mChkStatus.isChecked());
		}
		super.onSaveInstanceState(outState);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void initViews() {
		this.mSudokuView = (SudokuView) this.findViewById(R.id.game_sudokuview);
		this.mSudokuInputView = (SudokuInputView) this.findViewById(R.id.game_sudokuinputview);

		this.mChkStatus = (CheckBox) this.findViewById(R.id.chk_gamefield_status);
		this.mIVStatus = (ImageView) this.findViewById(R.id.iv_gamefield_status);

		this.mBtnHelp = (Button) this.findViewById(R.id.btn_gamefield_help);
		this.mBtnSolve = (Button) this.findViewById(R.id.btn_gamefield_solve);

		this.mIbtnUndo = (ImageButton) this.findViewById(R.id.ibtn_gamefield_undo);
		// Both buttons start disabled; onUndoPossibilityChanged and onRedoPossibilityChanged
		// enable them later.
		this.mIbtnUndo.setEnabled(false);
		this.mIbtnRedo = (ImageButton) this.findViewById(R.id.ibtn_gamefield_redo);
		this.mIbtnRedo.setEnabled(false);
	}

	protected void initViewListeners() {
		this.mSudokuView.setSudokuViewListener(this);
		this.mSudokuInputView.setSudokuInputViewListener(this);

		// Passes isChecked as force. Checking the box evaluates the grid at once. Unchecking it
		// passes force=false with the box cleared, so the image reverts to status_unknown.
		this.mChkStatus.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(final CompoundButton me, final boolean isChecked) {
					AndSudoku.this.refreshStatus(isChecked);
				}
			});

		this.mBtnHelp.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					try {
						final SudokuView sv = AndSudoku.this.mSudokuView;
						// help() returns a Change that the view highlights. When no hint is
						// possible it throws, and a toast is shown instead.
						final Change c = sv.getSudoku().help();
						sv.setHelpChange(c);
						sv.invalidate();
						AndSudoku.this.refreshStatus();
					} catch (final HelpImossibleException e) {
						Toast.makeText(AndSudoku.this, R.string.gamefield_helpimpossible, Toast.LENGTH_LONG).show();
					}
				}
			});

		this.mBtnSolve.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final SudokuView sv = AndSudoku.this.mSudokuView;
					// After setSolved, refreshStatus shows the solved toast if isSolved now
					// reports true and the toast has not yet appeared.
					sv.getSudoku().setSolved();
					sv.invalidate();
					AndSudoku.this.refreshStatus();
				}
			});

		this.mIbtnUndo.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View me) {
					// invalidate makes the grid redraw with the undone value.
					AndSudoku.this.mSudokuView.undoLastChange();
					AndSudoku.this.mSudokuView.invalidate();
					AndSudoku.this.refreshStatus();
				}
			});

		this.mIbtnRedo.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View me) {
					AndSudoku.this.mSudokuView.redoLastUndo();
					AndSudoku.this.mSudokuView.invalidate();
					AndSudoku.this.refreshStatus();
				}
			});
	}

	/**
	 * Without force, the grid is evaluated only while the status checkbox is checked.
	 */
	private void refreshStatus() {
		this.refreshStatus(false);
	}

	/**
	 * Two independent steps. First, the solved toast fires once. Second, the image is
	 * status_unknown when not forced and the box is unchecked; otherwise it is status_bad if
	 * hasDiff() is true, else status_good. For example, force=true with the box unchecked still
	 * evaluates hasDiff.
	 */
	private void refreshStatus(final boolean force) {
		if (!this.mSolvedMessageShow && this.mSudokuView.getSudoku().isSolved()) {
			this.mSolvedMessageShow = true;
			Toast.makeText(this, R.string.gamefield_solved, Toast.LENGTH_LONG).show();
		}
		if (!force && !this.mChkStatus.isChecked()) {
			this.mIVStatus.setImageResource(R.drawable.status_unknown);
		} else {
			if (this.mSudokuView.getSudoku().hasDiff()) {
				this.mIVStatus.setImageResource(R.drawable.status_bad);
			} else {
				this.mIVStatus.setImageResource(R.drawable.status_good);
			}
		}
	}

	// ===========================================================
	// Inner classes
	// ===========================================================

}
