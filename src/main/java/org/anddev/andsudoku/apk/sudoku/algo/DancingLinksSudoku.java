/*
 * Solves a 9x9 sudoku as an exact-cover problem for DancingLinksArena, with 324 columns and 729
 * rows (one per cell and digit). Each row covers four columns, and the givens are fixed in
 * advance. solveit maps the returned row indexes back to a grid.
 */
package org.anddev.andsudoku.apk.sudoku.algo;

import java.util.ArrayList;
import java.util.List;

public class DancingLinksSudoku {

    /**
     * Row indexes follow the loop order, index = (row*9+column)*9+digit. For example, row 2,
     * column 5, value 8 gives 214, which decodes to digit 7, column 5, row 2. A full cover takes
     * 81 rows, since 324 columns / 4 = 81. Null passes through.
     */
    private int[][] handleSolution(int[] rowIndex) {
        int[][] solution = null;
        if (rowIndex != null) {
            solution = new int[9][9];
            for (int i = 0; i < 81; i++) {
                int value = rowIndex[i];
                int digit = value % 9;
                value /= 9;
                int column = value % 9;
                int row = value / 9 % 9;
                solution[row][column] = digit + 1;
            }
        }
        return solution;
    }
    DancingLinksArena dla;

    public DancingLinksSudoku(int[][] puzzle) {
        Node newRow;
        int i;
        List givenList = new ArrayList();
        int[] labels = new int[324];
        for (i = 0; i < 324; i++) {
            labels[i] = i + 1;
        }
        this.dla = new DancingLinksArena(labels);
        int[] rowData = new int[4];
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                for (int digit = 0; digit < 9; digit++) {
                    boolean isGiven = false;
                    if (puzzle[row][column] == digit + 1) {
                        isGiven = true;
                    }
                    // Label bands: cell 1-81, row-digit 82-162, column-digit 163-243, box-digit
                    // 244-324.
                    rowData[0] = row * 9 + column + 1;
                    rowData[1] = row * 9 + digit + 82;
                    rowData[2] = column * 9 + digit + 163;
                    int boxrow = row / 3;
                    int boxcol = column / 3;
                    rowData[3] = (boxrow * 3 + boxcol) * 9 + digit + 244;
                    newRow = this.dla.addInitialRow(rowData);
                    if (isGiven) {
                        givenList.add(newRow);
                    }
                }
            }
        }
        this.dla.removeInitialSolutionSet(givenList);
    }

    public int[][] solveit() {
        return handleSolution(this.dla.solve());
    }
}
