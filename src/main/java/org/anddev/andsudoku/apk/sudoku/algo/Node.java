package org.anddev.andsudoku.apk.sudoku.algo;

/**
 * One cell of the dancing links grid: linked left/right within its row and up/down within its
 * column. Row numbers start at 1; column heads carry row 0.
 */
class Node {
    private Node left;
    private Node right;
    private Node up;
    private Node down;
    protected ColumnNode column;
    private final int rowNumber;
    private final int label;

    Node(int rowNumber, int label, ColumnNode column) {
        this.rowNumber = rowNumber;
        this.label = label;
        this.column = column;
        this.up = this;
        this.down = this;
    }

    Node getLeft() { return this.left; }
    void setLeft(Node left) { this.left = left; }
    Node getRight() { return this.right; }
    void setRight(Node right) { this.right = right; }
    Node getUp() { return this.up; }
    void setUp(Node up) { this.up = up; }
    Node getDown() { return this.down; }
    void setDown(Node down) { this.down = down; }
    ColumnNode getColumn() { return this.column; }
    int getRowNumber() { return this.rowNumber; }
    int getLabel() { return this.label; }

    boolean verifyRowAndLabel(int row, int label) {
        return this.rowNumber == row && this.label == label;
    }
}
