/*
 * Playing-field view that draws a Sudoku, lets the player edit it through the cursor and records
 * every edit for undo and redo. mChangeHistory holds Change records, and mHistoryCursor points at
 * the last one applied. setNumberAt drops any undone entries before appending a new one, while
 * undoLastChange and redoLastUndo move the pointer and write the old or new value back into the
 * Sudoku. After each history change, the listener is told whether undo and redo are possible. A
 * help change is shown as a coloured cell, and ADD hints are applied at once. The Sudoku must be
 * set before keys or edits arrive, since those paths read it directly.
 */
package org.anddev.andsudoku.apk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.ArrayList;

import org.anddev.andsudoku.apk.R;
import org.anddev.andsudoku.apk.sudoku.Sudoku;
import org.anddev.andsudoku.apk.sudoku.exceptions.InvalidSudokuException;
import org.anddev.andsudoku.apk.util.Change;
import org.anddev.andsudoku.apk.util.Preferences;

public class SudokuView extends SudokuBaseView {

    // ----------------------------------------------------------------------------------------------------------------
    // CONSTANTS
    // ----------------------------------------------------------------------------------------------------------------

    private static final String SPLITTER = ";";

    // ----------------------------------------------------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------------------------------------------------

    protected Sudoku mSudoku;
    /**
     * There is a single listener, which may be null; in that case notifications are skipped.
     */
    protected SudokuViewListener mSudokuViewListener;

    /**
     * Index in mChangeHistory of the most recently applied change, or -1 when none is applied.
     * Entries after it are undone changes that redo can apply again.
     */
    protected int mHistoryCursor = -1;
    protected ArrayList<Change> mChangeHistory = new ArrayList<Change>();
    /**
     * Cell hint to highlight. Any edit, undo or redo clears it.
     */
    protected Change mHelpChange = null;

    protected final Paint mHelpPaint = new Paint();
    /**
     * The constructor overwrites this with the saved preference.
     */
    private boolean mSmartCursorEnabled = true;
    protected final int mColorHelpAdd;
    protected final int mColorHelpFix;
    protected final int mColorNumbersOwnSet;

    // ----------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS AND -INITIALIZATION
    // ----------------------------------------------------------------------------------------------------------------

    public SudokuView(final Context pCtx, final AttributeSet pAttrs) {
        super(pCtx, pAttrs, SUDOKU_SIZE);
        this.mColorHelpAdd = pCtx.getResources().getColor(R.drawable.gamefield_helpadd_color);
        this.mColorHelpFix = pCtx.getResources().getColor(R.drawable.gamefield_helpfix_color);
        this.mColorNumbersOwnSet = pCtx.getResources().getColor(R.drawable.gamefield_ownset_numbers_color);
        // This is private and separate from the base class's initPaints, so it sets up only
        // mHelpPaint.
        this.initPaints(pCtx);
        this.mSmartCursorEnabled = Preferences.getSmartCursorEnabled(pCtx);
    }

    private void initPaints(final Context pCtx) {
        this.mHelpPaint.setColor(pCtx.getResources().getColor(R.drawable.gamefield_helpfix_color));
    }

    // ----------------------------------------------------------------------------------------------------------------
    // GETTERS AND -SETTERS
    // ----------------------------------------------------------------------------------------------------------------

    public int getHistoryCursor() {
        return this.mHistoryCursor;
    }

    /**
     * setHistoryFromSaveableString leaves this index unchanged, so restoring a history needs a
     * matching call here.
     */
    public void setHistoryCursor(final int pCursor) {
        this.mHistoryCursor = pCursor;
    }

    public Sudoku getSudoku() {
        return this.mSudoku;
    }

    /**
     * Builds a new Sudoku from the grid; the exception comes from the Sudoku constructor. The
     * change history is left as it is.
     */
    public void setSudokuField(final int[][] pField) throws InvalidSudokuException {
        this.mSudoku = new Sudoku(pField);
    }

    public void setSudoku(final Sudoku pField) {
        this.mSudoku = pField;
    }

    public boolean isUndoPossible() {
        return (this.mHistoryCursor >= 0);
    }

    public boolean isRedoPossible() {
        // Example: with 5 entries and cursor 2, entries 3 and 4 can be redone.
        return ((this.mHistoryCursor + 1) < this.mChangeHistory.size());
    }

    public void setHelpChange(final Change pChange) {
        if (pChange.getType() == Change.ChangeType.ADD) {
            // ADD hints go through setNumberAt, so they land in the undo history. mHelpChange is
            // assigned afterwards because setNumberAt clears it.
            this.applyChange(pChange);
        }
        this.mHelpChange = pChange;

        // FIX hints are only highlighted and never applied, so they need an explicit redraw.
        if (pChange.getType() == Change.ChangeType.FIX) {
            this.invalidate();
        }
    }

    private void applyChange(final Change pChange) {
        this.setNumberAt(pChange.getRow(), pChange.getCol(), pChange.getValNew());
    }

    protected void cleanHelpChange() {
        this.mHelpChange = null;
    }

    public void setSudokuViewListener(final SudokuViewListener pSVL) {
        assert (pSVL != null);
        this.mSudokuViewListener = pSVL;
    }

    public void removeSudokuViewListener(final SudokuViewListener pSVL) {
        assert (pSVL == this.mSudokuViewListener);
        this.mSudokuViewListener = null;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // METHODS
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    protected void initCursor() {
        this.mCursor[0] = 4;
        this.mCursor[1] = 4;
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        try {
            switch (pKeyCode) {

                case KeyEvent.KEYCODE_DPAD_UP:
                    // The smart cursor jumps past given cells. If it is disabled, or finds no free
                    // cell in that direction, break falls through to the base class's one-step
                    // move, which stops at the edge.
                    if (this.mSmartCursorEnabled && this.moveCursorUpIfPossible()) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (this.mSmartCursorEnabled && this.moveCursorDownIfPossible()) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.mSmartCursorEnabled && this.moveCursorLeftIfPossible()) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.mSmartCursorEnabled && this.moveCursorRightIfPossible()) {
                        return true;
                    }
                    break;

                // 0-9
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    this.setNumberAtCursor(pKeyCode - KeyEvent.KEYCODE_0);
                    return true;

                case KeyEvent.KEYCODE_DEL:
                case KeyEvent.KEYCODE_SPACE:
                    this.setNumberAtCursor(0);
                    return true;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (this.mSudokuViewListener != null) {
                        // Number input is offered only for cells that were empty in the original
                        // puzzle.
                        if (this.mSudoku.wasOriginallyFree(this.mCursor[0], this.mCursor[1])) {
                            this.mSudokuViewListener.onNumberInputMethod();
                        }
                    }
                    return true;

                case KeyEvent.KEYCODE_BACK:
                    // Back is always consumed here, even when there is nothing to undo.
                    this.undoLastChange();
                    return true;
            }
            // Reached by keys not handled above, and by arrow moves the smart cursor did not take.
            return super.onKeyDown(pKeyCode, pEvent);
        } finally {
            // Redraws after every key, whichever branch returned.
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas pCanvas) {
        // First: Highliting under everything else.
        this.drawHighliting(pCanvas);

        // Second: Help-Change? -> Highlight it
        if (this.mHelpChange != null) {
            this.drawHelpChange(pCanvas);
        }

        // Third: the SuperClass: grid, focus and cursor
        super.onDraw(pCanvas);

        // Fourth: the numbers of the sudoku
        if (this.mSudoku != null) {
            this.drawNumbers(pCanvas);
        }
    }

    /**
     * Both flags are sent every time, even when neither has changed.
     */
    public void updateUndoRedoPossible() {
        if (this.mSudokuViewListener != null) {
            this.mSudokuViewListener.onUndoPossibilityChanged(this.isUndoPossible());
            this.mSudokuViewListener.onRedoPossibilityChanged(this.isRedoPossible());
        }
    }

    public boolean undoLastChange() {
        if (!this.isUndoPossible()) {
            return false;
        } else {
            // Post-decrement: the entry at the cursor is reverted, then the cursor moves back, so
            // cursor 3 reverts entry 3 and leaves 2.
            final Change c = this.mChangeHistory.get(this.mHistoryCursor--);

            this.mSudoku.setCurrentValueAt(c.getRow(), c.getCol(), c.getValOld());
            this.cleanHelpChange();
            this.updateUndoRedoPossible();
            return true;
        }
    }

    public boolean redoLastUndo() {
        if (!this.isRedoPossible()) {
            return false;
        } else {
            // Pre-increment: the first undone entry is applied again.
            final Change c = this.mChangeHistory.get(++this.mHistoryCursor);

            this.mSudoku.setCurrentValueAt(c.getRow(), c.getCol(), c.getValNew());
            this.cleanHelpChange();
            this.updateUndoRedoPossible();
            return true;
        }
    }

    public void setNumberAt(final int pRow, final int pCol, final int pNumber) {
        assert (pNumber >= 0);
        assert (pNumber <= 9);
        // Given cells, and writes of the value already there, leave no history entry; the redraw
        // at the end still runs.
        if (this.mSudoku.wasOriginallyFree(pRow, pCol) && (this.mSudoku.getCurrentValueAt(pRow, pCol) != pNumber)) {
            // Writing into an empty cell counts as ADD, and replacing an existing value counts as
            // FIX.
            final Change.ChangeType nextChangeType = this.mSudoku.isCurrentlyFree(pRow, pCol) ? Change.ChangeType.ADD : Change.ChangeType.FIX;

            // Example: with 5 entries and cursor 2, cropping removes entries 4 and 3. The new
            // change becomes entry 3 and the cursor moves to 3.
            this.cropHistory();

            this.mChangeHistory.add(new Change(nextChangeType, pRow, pCol, //
                    this.mSudoku.getCurrentValueAt(pRow, pCol), pNumber));
            this.mHistoryCursor++;
            this.mSudoku.setCurrentValueAt(pRow, pCol, pNumber);
            this.cleanHelpChange();
            this.updateUndoRedoPossible();
        }
        this.invalidate();
    }

    private void cropHistory() {
        // Removing from the end keeps the indices of the remaining entries from shifting during
        // the loop.
        for (int i = this.mChangeHistory.size() - 1; i > this.mHistoryCursor; i--) {
            this.mChangeHistory.remove(i);
        }
    }

    public void setNumberAtCursor(final int pNumber) {
        this.setNumberAt(this.mCursor[0], this.mCursor[1], pNumber);
    }

    private void drawNumbers(final Canvas pCanvas) {
        if (this.mSudoku != null) {
            for (int row = 0; row < SUDOKU_SIZE; row++) {
                for (int col = 0; col < SUDOKU_SIZE; col++) {
                    final int cur = this.mSudoku.getCurrentValueAt(row, col);
                    if (cur != EMPTY) {
                        // Digits equal to the puzzle's original value use the preset colour, and
                        // all others the player colour. cur also indexes the offset table, so it
                        // must be 0..9.
                        if (cur == this.mSudoku.getOriginalValueAt(row, col)) {
                            this.mNumberPaint.setColor(this.mColorNumbersPreset);
                        } else {
                            this.mNumberPaint.setColor(this.mColorNumbersOwnSet);
                        }

                        pCanvas.drawText("" + cur, col * this.CELL_WIDTH + this.DRAWOFFSET_NUMBERS_CELLLEFT[cur], ((row + 1) * this.CELL_HEIGHT)
                                - this.DRAWOFFSET_NUMBERS_CELLBOTTOM, this.mNumberPaint);
                    }
                }
            }
        }
    }

    private void drawHelpChange(final Canvas pCanvas) {
        if (this.mHelpChange != null) {
            final int left = this.mHelpChange.getCol() * this.CELL_WIDTH;
            final int right = left + this.CELL_WIDTH;
            final int top = this.mHelpChange.getRow() * this.CELL_HEIGHT;
            final int bottom = top + this.CELL_HEIGHT;

            switch (this.mHelpChange.getType()) {
                case ADD:
                    this.mHelpPaint.setColor(this.mColorHelpAdd);
                    break;
                case FIX:
                    this.mHelpPaint.setColor(this.mColorHelpFix);
                    break;
            }

            // Fills the whole cell. onDraw paints this before the grid, so the grid lines stay
            // visible over it.
            pCanvas.drawRect(left, top, right, bottom, this.mHelpPaint);
        }
    }

    private void drawHighliting(final Canvas pCanvas) {
        final int cursorRow = this.mCursor[0];
        final int cursorCol = this.mCursor[1];

        // first: the column
        pCanvas.drawRect(cursorCol * this.CELL_WIDTH, 0, (cursorCol + 1) * this.CELL_WIDTH, this.HEIGHT, this.mHighlightPaint);

        // second: the row
        pCanvas.drawRect(0, cursorRow * this.CELL_HEIGHT, this.WIDTH, (cursorRow + 1) * this.CELL_HEIGHT, this.mHighlightPaint);

        // third: the sub-region
        final int[] subBox = Sudoku.getSubBox(cursorRow, cursorCol);
        final int subBoxRow = subBox[0];
        final int subBoxCol = subBox[1];

        // getSubBox gives the sub-box's row and column index; multiplying by SUBBOX_SIZE cells
        // turns them into pixel bounds.
        final int left = subBoxCol * this.CELL_WIDTH * SUBBOX_SIZE;
        final int right = left + (this.CELL_WIDTH * SUBBOX_SIZE);
        final int top = subBoxRow * this.CELL_HEIGHT * SUBBOX_SIZE;
        final int bottom = top + (this.CELL_HEIGHT * SUBBOX_SIZE);

        pCanvas.drawRect(left, top, right, bottom, this.mHighlightPaint);
    }

    private boolean moveCursorUpIfPossible() {
        int r = this.mCursor[0];
        // Scans from the neighbouring row toward the top and stops at the first originally free
        // cell. For example, from row 5 with rows 4 and 3 given and row 2 free, the cursor jumps
        // to row 2. If none is found, the cursor stays put and false is returned.
        while (--r >= 0) {
            if (this.mSudoku.wasOriginallyFree(r, this.mCursor[1])) {
                this.mCursor[0] = r;
                return true;
            }
        }
        return false;
    }

    private boolean moveCursorDownIfPossible() {
        int r = this.mCursor[0];
        // Same scan downward, stopping before SUDOKU_SIZE.
        while (++r < SUDOKU_SIZE) {
            if (this.mSudoku.wasOriginallyFree(r, this.mCursor[1])) {
                this.mCursor[0] = r;
                return true;
            }
        }
        return false;
    }

    private boolean moveCursorRightIfPossible() {
        int c = this.mCursor[1];
        // Same scan toward the right edge along the cursor's row.
        while (++c < SUDOKU_SIZE) {
            if (this.mSudoku.wasOriginallyFree(this.mCursor[0], c)) {
                this.mCursor[1] = c;
                return true;
            }
        }
        return false;
    }

    private boolean moveCursorLeftIfPossible() {
        int c = this.mCursor[1];
        // Same scan toward the left edge along the cursor's row.
        while (--c >= 0) {
            if (this.mSudoku.wasOriginallyFree(this.mCursor[0], c)) {
                this.mCursor[1] = c;
                return true;
            }
        }
        return false;
    }

    public void setSmartCursorEnabled(final boolean pEnabled) {
        this.mSmartCursorEnabled = pEnabled;
    }

    public String getHistoryAsSaveableString() {
        final StringBuilder sb = new StringBuilder();
        for (final Change c : this.mChangeHistory) {
            // Every entry is written, including undone ones after mHistoryCursor; the cursor
            // itself is not stored in the string.
            sb.append(c.toSaveableString()).append(SPLITTER);
        }

        // remove the last splitter
        if (sb.length() > 0) {
            // For example, "a;b;" becomes "a;b". An empty history gives "".
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    public void setHistoryFromSaveableString(final String pIn) {
        final String[] parts = pIn.split(SPLITTER);
        this.mChangeHistory.clear();
        // Inputs of two or fewer characters, including the empty string written for an empty
        // history, leave the history empty. Otherwise each part is parsed by
        // Change.fromSaveableString. mHistoryCursor is not touched.
        if (pIn.length() > 2) {
            for (final String s : parts) {
                this.mChangeHistory.add(Change.fromSaveableString(s));
            }
        }
    }
}
