/*
 * The Android XML namespace and attribute names that SudokuBaseView uses to read layout_width and
 * layout_height from its attributes when sizing the grid.
 */
package org.anddev.andsudoku.apk.ui.views;

public interface ViewConstants {
    // ===========================================================
    // Constants
    // ===========================================================

    public static final String NAMESPACE_DEFAULT = "http://schemas.android.com/apk/res/android";
    public static final String LAYOUT_WIDTH = "layout_width";
    public static final String LAYOUT_HEIGHT = "layout_height";
}
