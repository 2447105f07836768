package org.anddev.andsudoku.apk.sudoku.algo;

/**
 * Head of a column: its own column, with the number of rows currently linked into it.
 */
class ColumnNode extends Node {
    private int count;
    private final boolean optional;

    ColumnNode(int label, boolean optional) {
        super(0, label, null);
        this.column = this;
        this.optional = optional;
    }

    int getCount() { return this.count; }
    void incrementSize() { this.count++; }
    void decrementSize() { this.count--; }
    boolean isOptional() { return this.optional; }

    /**
     * Links node in as the last row of this column's vertical ring.
     */
    void addAtEnd(Node node) {
        node.setUp(getUp());
        node.setDown(this);
        getUp().setDown(node);
        setUp(node);
        incrementSize();
    }
}
