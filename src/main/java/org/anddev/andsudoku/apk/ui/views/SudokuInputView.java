/*
 * A 3-by-3 keypad of the digits 1 to 9, built on SudokuBaseView, that reports choices to a single
 * SudokuInputViewListener. Touching a cell, or pressing the centre key, sends the digit under the
 * cursor, computed as row * 3 + column + 1. Digit keys send their own value directly, Delete and
 * Space send 0, and Back sends NOCHANGE. Arrow keys fall through to the base class, which moves
 * the cursor. When no listener is set, every choice is silently dropped.
 */
package org.anddev.andsudoku.apk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class SudokuInputView extends SudokuBaseView {
    // ----------------------------------------------------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------------------------------------------------

    private SudokuInputViewListener mSudokuInputViewListener;

    // ----------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS AND -INITIALIZATION
    // ----------------------------------------------------------------------------------------------------------------

    public SudokuInputView(final Context pCtx, final AttributeSet pAttrs) {
        // The keypad is always 3 cells per side, whatever the layout size.
        super(pCtx, pAttrs, 3);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // GETTERS AND -SETTERS
    // ----------------------------------------------------------------------------------------------------------------

    public void setSudokuInputViewListener(final SudokuInputViewListener pSIVL) {
        assert (pSIVL != null);
        // Only one listener is kept, so setting a new one replaces the old one. The assert is
        // checked only when assertions are enabled.
        this.mSudokuInputViewListener = pSIVL;
    }

    public void removeSudokuInputViewListener(final SudokuInputViewListener pSIVL) {
        assert (pSIVL == this.mSudokuInputViewListener);
        // With assertions off, the listener is cleared whatever argument is passed.
        this.mSudokuInputViewListener = null;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // METHODS
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(final MotionEvent pEvent) {
        // The base call moves the cursor to the touched cell first, so the digit submitted is the
        // one under the finger.
        boolean retVal = super.onTouchEvent(pEvent);
        if (pEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.submitSelectionToListener();
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // The finally block redraws after every key, including arrow keys that the base class
        // handles without redrawing.
        try {
            switch (pKeyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    this.submitSelectionToListener();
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
                    // Maps KEYCODE_0 through KEYCODE_9 to 0 through 9.
                    this.submitNumberToListener(pKeyCode - KeyEvent.KEYCODE_0);
                    break;
                case KeyEvent.KEYCODE_DEL:
                case KeyEvent.KEYCODE_SPACE:
                    this.submitNumberToListener(0);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // NOCHANGE is sent for Back instead of passing the key on, so the listener
                    // decides what Back means.
                    this.submitNumberToListener(NOCHANGE);
                    break;
                default:
                    return super.onKeyDown(pKeyCode, pEvent);
            }
            return true;
        } finally {
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas pCanvas) {
        super.onDraw(pCanvas);
        this.drawNumbers(pCanvas);
    }

    @Override
    protected void initCursor() {
        // Starts on the centre cell, which maps to digit 5.
        this.mCursor[0] = 1;
        this.mCursor[1] = 1;
    }

    protected void submitSelectionToListener() {
        if (this.mSudokuInputViewListener != null) {
            // Example: cursor (2, 0) gives 2 * 3 + 0 + 1 = 7.
            this.mSudokuInputViewListener.onInputNumberSelected((this.mCursor[0] * 3) + this.mCursor[1] + 1);
        }
    }

    private void submitNumberToListener(final int pNum) {
        if (this.mSudokuInputViewListener != null) {
            this.mSudokuInputViewListener.onInputNumberSelected(pNum);
        }
    }

    private void drawNumbers(final Canvas pCanvas) {
        int cur = 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // cur is pre-incremented, so offsets 1 to 9 are used and each matches the digit
                // drawn. For example, row 1, column 2 draws "6" with offset index 6. The baseline
                // sits DRAWOFFSET_NUMBERS_CELLBOTTOM above the cell's bottom edge.
                pCanvas.drawText("" + (row * 3 + col + 1), (col * this.CELL_WIDTH) + this.DRAWOFFSET_NUMBERS_CELLLEFT[++cur], ((row + 1) * this.CELL_HEIGHT) - this.DRAWOFFSET_NUMBERS_CELLBOTTOM, this.mNumberPaint);
            }
        }
    }
}
