/*
 * Solves exact-cover problems with dancing links: column heads form a ring hanging off a label-0
 * header, and each row is a ring of nodes that are also threaded into their columns' vertical
 * lists. Callers add rows with addInitialRow, may fix rows in advance with
 * removeInitialSolutionSet, then call solve. The search is an iterative backtracking loop, and its
 * state (the solution stack and the traveller) is kept between calls, so each call resumes after
 * the previous answer.
 */
package org.anddev.andsudoku.apk.sudoku.algo;

import java.util.Iterator;
import java.util.List;

class DancingLinksArena {
    ColumnNode firstColumn;
    /**
     * Stack of chosen rows, with the fixed rows at the bottom; solutionIndex is its depth and
     * startingCount the depth the fixed rows reach.
     */
    Node[] solution;
    int solutionIndex;
    int startingCount;
    /**
     * Current candidate: either a row node in the column being branched on, or that column's head
     * once its rows run out; null until the first solve.
     */
    Node traveller;
    int rowCount;

    /**
     * Labels must be positive because the header uses label 0, and at least one label is needed
     * since columns[0] is read.
     */
    DancingLinksArena(int[] labels, boolean[] optional) {
        int i;
        ColumnNode[] columns = new ColumnNode[labels.length];
        assert labels.length == optional.length;
        for (i = 0; i < labels.length; i++) {
            assert labels[i] > 0;
            columns[i] = new ColumnNode(labels[i], optional[i]);
            columns[i].setRight(null);
            if (i > 0) {
                columns[i].setLeft(columns[i - 1]);
                columns[i - 1].setRight(columns[i]);
            }
        }
        this.firstColumn = new ColumnNode(0, false);
        columns[0].setLeft(this.firstColumn);
        this.firstColumn.setRight(columns[0]);
        columns[labels.length - 1].setRight(this.firstColumn);
        this.firstColumn.setLeft(columns[labels.length - 1]);
        this.solution = new Node[labels.length];
        this.solutionIndex = 0;
    }

    DancingLinksArena(int[] labels) {
        this(labels, new boolean[labels.length]);
    }

    ColumnNode getFirstColumn() {
        return (ColumnNode)this.firstColumn.getRight();
    }

    /**
     * Covers a column: each row in it is unlinked from every other column it touches, with their
     * sizes lowered, and then the head leaves the ring. The column's own nodes and every unlinked
     * node keep their own pointers, which reinsertColumn relies on.
     */
    void removeColumn(ColumnNode columnHead) {
        Node traveller;
        Node scanner = columnHead.getDown();
        while (scanner != columnHead) {
            traveller = scanner.getRight();
            while (traveller != scanner) {
                traveller.getUp().setDown(traveller.getDown());
                traveller.getDown().setUp(traveller.getUp());
                traveller.getColumn().decrementSize();
                traveller = traveller.getRight();
            }
            scanner = scanner.getDown();
        }
        columnHead.getLeft().setRight(columnHead.getRight());
        columnHead.getRight().setLeft(columnHead.getLeft());
    }

    /**
     * Walks the same nodes in the opposite order (up instead of down, left instead of right), so
     * each node drops back between the neighbours it had when it was removed.
     */
    void reinsertColumn(ColumnNode columnNode) {
        Node traveller;
        Node scanner = columnNode.getUp();
        while (scanner != columnNode) {
            traveller = scanner.getLeft();
            while (traveller != scanner) {
                traveller.getUp().setDown(traveller);
                traveller.getDown().setUp(traveller);
                traveller.getColumn().incrementSize();
                traveller = traveller.getLeft();
            }
            scanner = scanner.getUp();
        }
        columnNode.getLeft().setRight(columnNode);
        columnNode.getRight().setLeft(columnNode);
    }

    void removeRow(Node rowHead) {
        Node scanner = rowHead;
        do {
            Node next = scanner.getRight();
            removeColumn(scanner.getColumn());
            scanner = next;
        } while (scanner != rowHead);
    }

    /**
     * Uncovers the row's columns in the reverse of removeRow's order; stepping left before each
     * call means rowHead's own column, covered first, is restored last.
     */
    void reinsertRow(Node rowHead) {
        Node scanner = rowHead;
        do {
            scanner = scanner.getLeft();
            reinsertColumn(scanner.getColumn());
        } while (scanner != rowHead);
    }

    /**
     * Appends a row whose nodes join the columns named by the first length labels and returns its
     * first node. It returns null without counting a row when length is 0. Each label must name a
     * column still in the ring.
     */
    Node addInitialRow(int[] labels, int length) {
        int i;
        Node result = null;
        if (length == 0) return result;

        {
            Node prev = null;
            Node first = null;
            this.rowCount++;
            for (i = 0; i < length; i++) {
                ColumnNode theColumn = null;
                ColumnNode searcher = this.firstColumn;
                do {
                    if (searcher.getLabel() == labels[i]) {
                        theColumn = searcher;
                    }
                    searcher = (ColumnNode)searcher.getRight();
                } while (searcher != this.firstColumn && theColumn == null);
                if (theColumn == null) {
                    System.err.println("Couldn't find a column labelled " + labels[i]);
                }
                assert theColumn != null;
                Node node = new Node(this.rowCount, labels[i], theColumn);
                theColumn.addAtEnd(node);
                assert labels[i] > 0;
                node.setLeft(prev);
                node.setRight(null);
                if (prev != null) {
                    prev.setRight(node);
                } else {
                    first = node;
                }
                prev = node;
            }
            first.setLeft(prev);
            prev.setRight(first);
            return first;
        }
    }

    Node addInitialRow(int[] labels) {
        return addInitialRow(labels, labels.length);
    }

    /**
     * Skips optional columns, which are never branched on, so a solution may leave them
     * uncovered. The header is not optional, so the walk stops there at the latest.
     */
    private final ColumnNode getNextNonOptionalColumn(Node node) {
        ColumnNode nextColumn;
        nextColumn = node.getColumn();
        do {
            // A column head is its own column, so this steps right along the ring and stops at the
            // leftmost remaining non-optional column, or at the header.
            nextColumn = nextColumn.getRight().getColumn();
        } while (nextColumn.isOptional());
        return nextColumn;
    }

    /**
     * A row node as traveller means trying that row: cover it, push it, and start on the leftmost
     * remaining non-optional column. A column head means a dead end: pop, uncover and try the next
     * row down. Reaching the header is a solution; it is copied out and then backtracked from.
     */
    int[] solveNonRecurse() {
        int[] result = null;
        while (result == null) {
            ColumnNode thisColumn = this.traveller.getColumn();
            if (thisColumn == this.firstColumn || thisColumn == this.traveller) {
                if (thisColumn == this.firstColumn) {
                    result = new int[this.solutionIndex];
                    for (int i = 0; i < this.solutionIndex; i++) {
                        // Row numbers start at 1, so results are zero-based indexes in the order
                        // rows were added.
                        result[i] = this.solution[i].getRowNumber() - 1;
                    }
                }
                // The rows below startingCount are the givens and are never undone. The search is
                // used up, so later calls land on an empty column head and return null.
                if (this.solutionIndex == this.startingCount) {
                    this.traveller = new ColumnNode(0, false);
                    break;
                }
                this.traveller = this.solution[--this.solutionIndex];
                reinsertRow(this.traveller);
                this.traveller = this.traveller.getDown();
            } else {
                removeRow(this.traveller);
                this.solution[this.solutionIndex++] = this.traveller;
                this.traveller = getNextNonOptionalColumn(this.firstColumn).getDown();
            }
        }
        return result;
    }

    /**
     * The first call takes the current stack depth as the fixed rows, so removeInitialSolutionSet
     * must run before it. Later calls return the next solution, or null once the search is used
     * up.
     */
    int[] solve() {
        if (this.traveller == null) {
            this.traveller = getNextNonOptionalColumn(this.firstColumn).getDown();
            this.startingCount = this.solutionIndex;
        }
        return solveNonRecurse();
    }

    void removeInitialSolutionSet(List solutions) {
        Iterator listIterator = solutions.iterator();
        while (listIterator.hasNext()) {
            Node row = (Node)listIterator.next();
            removeRow(row);
            this.solution[this.solutionIndex++] = row;
        }
    }
}
