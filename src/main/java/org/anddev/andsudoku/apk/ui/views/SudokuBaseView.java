/*
 * Abstract square-grid view that reads its pixel size from its declared layout width and height
 * and splits it into CELLS_EACH by CELLS_EACH cells. It keeps a {row, column} cursor that touch
 * presses and arrow keys move, always clamped to the grid. onDraw paints the grid lines, a border
 * when the view has focus, and then the cursor outline; subclasses draw their own content around
 * that call. The constructor sets up the paints first, then the per-digit text offsets, and
 * finally asks the subclass for its starting cursor through initCursor; resetCursor repeats only
 * that last step. The paints, sizes and offsets are protected so subclasses draw digits the same
 * way.
 */
package org.anddev.andsudoku.apk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andsudoku.apk.R;
import org.anddev.andsudoku.apk.sudoku.SudokuConstants;
import org.anddev.andsudoku.apk.util.Util;

public abstract class SudokuBaseView extends View implements SudokuConstants, ViewConstants {
    // ----------------------------------------------------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------------------------------------------------

    protected final float[] DRAWOFFSET_NUMBERS_CELLLEFT = new float[10];

    /**
     * Holds {row, column}, each kept in 0..CELLS_EACH-1 by the touch and key handlers. getCursor
     * returns this same array, so a caller that writes into it moves the cursor.
     */
    protected int[] mCursor = new int[2];
    protected final Paint mNumberPaint = new Paint();
    protected final Paint mCursorPaint = new Paint();
    protected final Paint mGridPaint = new Paint();
    protected final Paint mFocusPaint = new Paint();
    protected final Paint mHighlightPaint = new Paint();

    protected final int WIDTH;
    protected final int HEIGHT;
    protected final int CELLS_EACH;
    protected final int CELL_WIDTH;
    protected final int CELL_HEIGHT;
    protected final int mColorNumbersPreset;
    protected final int mColorCursorFocused;
    protected final int mColorCursorUnFocused;
    /**
     * Gap between a digit's baseline and the cell's bottom edge, set to a tenth of the cell
     * height.
     */
    protected final int DRAWOFFSET_NUMBERS_CELLBOTTOM;

    // ----------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS AND -INITIALIZATION
    // ----------------------------------------------------------------------------------------------------------------

    public SudokuBaseView(final Context pCtx, final AttributeSet pAttrs, final int pCellsEach) {
        super(pCtx, pAttrs);
        final String strWidth = pAttrs.getAttributeValue(NAMESPACE_DEFAULT, LAYOUT_WIDTH);
        final String strHeight = pAttrs.getAttributeValue(NAMESPACE_DEFAULT, LAYOUT_HEIGHT);
        this.WIDTH = Util.pixelStringToIntValue(strWidth);
        this.HEIGHT = Util.pixelStringToIntValue(strHeight);
        this.CELLS_EACH = pCellsEach;
        // Integer division: a 300-pixel width with 9 cells gives 33-pixel cells and leaves 3
        // pixels at the right edge outside the grid.
        this.CELL_WIDTH = this.WIDTH / this.CELLS_EACH;
        this.CELL_HEIGHT = this.HEIGHT / this.CELLS_EACH;
        this.mColorNumbersPreset = pCtx.getResources().getColor(R.drawable.gamefield_preset_numbers_color);
        this.mColorCursorFocused = pCtx.getResources().getColor(R.drawable.gamefield_cursor_focused_color);
        this.mColorCursorUnFocused = pCtx.getResources().getColor(R.drawable.gamefield_cursor_unfocused_color);
        // initPaints must run before initDrawOffsets, because the offsets measure text at the size
        // initPaints sets. initCursor is called from this constructor, so a subclass override runs
        // before that subclass's own field initializers and should touch only mCursor.
        initPaints(pCtx);
        this.DRAWOFFSET_NUMBERS_CELLBOTTOM = this.CELL_HEIGHT / 10;
        initDrawOffsets();
        initCursor();
    }

    /**
     * For each digit 0..9, stores the left offset that centres its glyph in a cell. For example, a
     * 33-pixel cell and a 15-pixel-wide glyph give (33 - 15) / 2 = 9.
     */
    private void initDrawOffsets() {
        for (int i = 0; i < this.DRAWOFFSET_NUMBERS_CELLLEFT.length; i++) {
            this.DRAWOFFSET_NUMBERS_CELLLEFT[i] = (this.CELL_WIDTH - this.mNumberPaint.measureText("" + i)) / 2;
        }
    }

    private void initPaints(final Context pCtx) {
        this.mGridPaint.setColor(pCtx.getResources().getColor(R.drawable.gamefield_grid_color));
        this.mHighlightPaint.setColor(pCtx.getResources().getColor(R.drawable.gamefield_highlight_color));

        this.mNumberPaint.setColor(this.mColorNumbersPreset);
        this.mNumberPaint.setAntiAlias(true);
        // The text size matches the smaller cell side, so digits still fit when cells are not
        // square.
        this.mNumberPaint.setTextSize(Math.min(this.CELL_HEIGHT, this.CELL_WIDTH));

        this.mCursorPaint.setColor(this.mColorCursorFocused);
        this.mCursorPaint.setStyle(Paint.Style.STROKE);

        this.mFocusPaint.setColor(pCtx.getResources().getColor(R.drawable.gamefield_focus_color));
        this.mFocusPaint.setStyle(Paint.Style.STROKE);
        this.mFocusPaint.setStrokeWidth(3);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // GETTERS AND -SETTERS
    // ----------------------------------------------------------------------------------------------------------------

    public int[] getCursor() {
        return this.mCursor;
    }

    /**
     * Keeps the caller's array itself, which must have at least two entries: row, then column.
     */
    public void setCursor(final int[] pCursor) {
        this.mCursor = pCursor;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // METHODS
    // ----------------------------------------------------------------------------------------------------------------

    protected abstract void initCursor() ;

    public void resetCursor() {
        initCursor();
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        // Only the initial press moves the cursor; moves and releases are not consumed. Y selects
        // the row and X selects the column; a press in the leftover pixels picks the last cell.
        if (pEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final float eventX = pEvent.getX();
            final float eventY = pEvent.getY();
            // Example: with 33-pixel cells and 9 per side, y = 298 gives 298 / 33 = 9, which is
            // clamped to row 8.
            this.mCursor[0] = Math.min(this.CELLS_EACH - 1, (int) (eventY / this.CELL_HEIGHT));
            this.mCursor[1] = Math.min(this.CELLS_EACH - 1, (int) (eventX / this.CELL_WIDTH));

            this.invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Arrow keys are consumed and stop at the grid edges without a redraw here. Any other key
        // goes to View and then triggers a redraw.
        boolean retVal = true;
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                this.mCursor[0] = Math.max(0, this.mCursor[0] - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                this.mCursor[0] = Math.min(this.CELLS_EACH - 1, this.mCursor[0] + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.mCursor[1] = Math.max(0, this.mCursor[1] - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.mCursor[1] = Math.min(this.CELLS_EACH - 1, this.mCursor[1] + 1);
                break;
            default:
                retVal = super.onKeyDown(pKeyCode, pEvent);
                this.invalidate();
                break;
        }
        return retVal;
    }

    @Override
    protected void onDraw(final Canvas pCanvas) {
        super.onDraw(pCanvas);

        // Because of this order, the cursor outline is drawn above both the grid lines and the
        // focus border.
        this.drawGrid(pCanvas);
        if (this.hasFocus()) {
            this.drawFocus(pCanvas);
        }
        this.drawCursor(pCanvas);
    }

    private void drawFocus(final Canvas pCanvas) {
        // Subtracting one pixel keeps the right and bottom strokes of the border inside the view.
        pCanvas.drawRect(0, 0, this.WIDTH - 1, this.HEIGHT - 1, this.mFocusPaint);
    }

    protected void drawGrid(final Canvas pCanvas) {
        final float strokeWidthThin = this.mGridPaint.getStrokeWidth();
        final float strokeWidthThick = strokeWidthThin + 3;
        for (int i = 0; i < this.CELLS_EACH; i++) {
            // Lines at nonzero multiples of SUBBOX_SIZE mark sub-box borders and get 3 extra
            // pixels of stroke. Index 0, the top and left edge, stays thin. Each pass draws one
            // horizontal and one vertical line.
            if (i > 0 && (i % SUBBOX_SIZE) == 0) {
                this.mGridPaint.setStrokeWidth(strokeWidthThick);
            } else {
                this.mGridPaint.setStrokeWidth(strokeWidthThin);
            }
            pCanvas.drawLine(0, this.CELL_HEIGHT * i, this.WIDTH, this.CELL_HEIGHT * i, this.mGridPaint);
            pCanvas.drawLine(this.CELL_WIDTH * i, 0, this.CELL_WIDTH * i, this.HEIGHT, this.mGridPaint);
        }
    }

    protected void drawCursor(final Canvas pCanvas) {
        if (this.hasFocus()) {
            this.mCursorPaint.setColor(this.mColorCursorFocused);
        } else {
            this.mCursorPaint.setColor(this.mColorCursorUnFocused);
        }

        // Example: cursor (2, 3) with 33-pixel cells gives left 99 and top 66. The outline then
        // runs from (100, 67) to (131, 98), inset one pixel so it stays inside the cell's grid
        // lines.
        final int left = this.mCursor[1] * this.CELL_WIDTH;
        final int right = left + this.CELL_WIDTH;
        final int top = this.mCursor[0] * this.CELL_HEIGHT;
        final int bottom = top + this.CELL_HEIGHT;

        pCanvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, this.mCursorPaint);
    }
}
