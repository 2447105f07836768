/*
 * Self-check for DancingLinksArena on four columns with rows {1,2}, {2,3,4}, {3,4} and {1,4},
 * numbered 1 to 4. verifyOriginal asserts every link and column size of that untouched matrix.
 * testit builds the matrix, checks it, covers the first row, checks the reduced matrix and the
 * removed row's own links, then reinserts the row and checks that the original is fully restored.
 * The checks are Java assert statements, so they run only with assertions enabled (-ea); otherwise
 * main prints its message without checking anything.
 */
package org.anddev.andsudoku.apk.sudoku.algo;

public class dlinks {
    /**
     * Checks each column from the first one rightwards, and each column's nodes top to bottom.
     * Every column head has row number 0 and is its own column. Rows sit in a column in the order
     * they were added, so columns 1 to 3 hold two rows each and column 4 holds rows 2, 3 and 4.
     */
    void verifyOriginal(DancingLinksArena dla) {
        ColumnNode column = dla.getFirstColumn();
        assert column != null;
        assert column.getRowNumber() == 0;
        assert column.getLabel() == 1;
        assert column.getCount() == 2;
        assert column.getDown().verifyRowAndLabel(1, 1);
        assert column.getRight().verifyRowAndLabel(0, 2);
        // The first column's left link, and the last column's right link checked below, both lead
        // to the header, which closes the ring of columns.
        assert column.getLeft().verifyRowAndLabel(0, 0);
        // The head's up link reaches the bottom node, row 4, so the vertical list is circular.
        assert column.getUp().verifyRowAndLabel(4, 1);
        assert column.getColumn() == column;
        {
            Node testNode = column.getDown();
            assert testNode != null;
            assert testNode.getRowNumber() == 1;
            assert testNode.getLabel() == 1;
            // Row 1 has only two nodes, so both horizontal links of its first node reach label 2.
            assert testNode.getLeft().verifyRowAndLabel(1, 2);
            assert testNode.getUp() == column;
            assert testNode.getDown().verifyRowAndLabel(4, 1);
            assert testNode.getColumn() == column;
            assert testNode.getRight().verifyRowAndLabel(1, 2);
            {
                Node prev = testNode;
                testNode = testNode.getDown();
                assert testNode.getUp() == prev;
                assert testNode.getRowNumber() == 4;
                assert testNode.getLabel() == 1;
                // Row 4 wraps the same way between labels 1 and 4.
                assert testNode.getLeft().verifyRowAndLabel(4, 4);
                assert testNode.getDown() == column;
                assert testNode.getColumn() == column;
                assert testNode.getRight().verifyRowAndLabel(4, 4);
            }
        }
        ColumnNode column1 = (ColumnNode)column.getRight();
        assert column1 != null;
        assert column1.getRowNumber() == 0;
        assert column1.getLabel() == 2;
        assert column1.getCount() == 2;
        assert column1.getLeft().verifyRowAndLabel(0, 1);
        assert column1.getRight().verifyRowAndLabel(0, 3);
        assert column1.getDown().verifyRowAndLabel(1, 2);
        assert column1.getUp().verifyRowAndLabel(2, 2);
        assert column1.getColumn() == column1;
        {
            Node testNode = column1.getDown();
            assert testNode != null;
            assert testNode.getRowNumber() == 1;
            assert testNode.getLabel() == 2;
            assert testNode.getLeft().verifyRowAndLabel(1, 1);
            assert testNode.getRight().verifyRowAndLabel(1, 1);
            assert testNode.getUp() == column1;
            assert testNode.getColumn() == column1;
            {
                Node prev = testNode;
                testNode = testNode.getDown();
                assert testNode.getUp() == prev;
                assert testNode.getRowNumber() == 2;
                assert testNode.getLabel() == 2;
                // Row 2 is {2,3,4}: its label-2 node has label 4 on its left through the wrap and
                // label 3 on its right.
                assert testNode.getLeft().verifyRowAndLabel(2, 4);
                assert testNode.getDown() == column1;
                assert testNode.getColumn() == column1;
                assert testNode.getRight().verifyRowAndLabel(2, 3);
            }
        }
        ColumnNode column2 = (ColumnNode)column1.getRight();
        assert column2 != null;
        assert column2.getRowNumber() == 0;
        assert column2.getLabel() == 3;
        assert column2.getCount() == 2;
        assert column2.getLeft().verifyRowAndLabel(0, 2);
        assert column2.getRight().verifyRowAndLabel(0, 4);
        assert column2.getDown().verifyRowAndLabel(2, 3);
        assert column2.getUp().verifyRowAndLabel(3, 3);
        assert column2.getColumn() == column2;
        {
            Node testNode = column2.getDown();
            assert testNode != null;
            assert testNode.getRowNumber() == 2;
            assert testNode.getLabel() == 3;
            assert testNode.getLeft().verifyRowAndLabel(2, 2);
            assert testNode.getRight().verifyRowAndLabel(2, 4);
            assert testNode.getDown().verifyRowAndLabel(3, 3);
            assert testNode.getUp() == column2;
            assert testNode.getColumn() == column2;
            {
                Node prev = testNode;
                testNode = testNode.getDown();
                assert testNode.getUp() == prev;
                assert testNode.getRowNumber() == 3;
                assert testNode.getLabel() == 3;
                // Row 3 is {3,4}, so both horizontal links of each of its nodes reach the other
                // node.
                assert testNode.getLeft().verifyRowAndLabel(3, 4);
                assert testNode.getRight().verifyRowAndLabel(3, 4);
                assert testNode.getDown() == column2;
                assert testNode.getUp().verifyRowAndLabel(2, 3);
                assert testNode.getColumn() == column2;
            }
        }
        ColumnNode column3 = (ColumnNode)column2.getRight();
        assert column3 != null;
        assert column3.getRowNumber() == 0;
        assert column3.getLabel() == 4;
        assert column3.getCount() == 3;
        assert column3.getLeft().verifyRowAndLabel(0, 3);
        assert column3.getRight().verifyRowAndLabel(0, 0);
        assert column3.getDown().verifyRowAndLabel(2, 4);
        assert column3.getUp().verifyRowAndLabel(4, 4);
        assert column3.getColumn() == column3;
        {
            Node testNode = column3.getDown();
            assert testNode != null;
            assert testNode.getRowNumber() == 2;
            assert testNode.getLabel() == 4;
            assert testNode.getLeft().verifyRowAndLabel(2, 3);
            assert testNode.getRight().verifyRowAndLabel(2, 2);
            assert testNode.getDown().verifyRowAndLabel(3, 4);
            assert testNode.getUp() == column3;
            assert testNode.getColumn() == column3;
            {
                Node prev = testNode;
                testNode = testNode.getDown();
                assert testNode.getUp() == prev;
                assert testNode.getRowNumber() == 3;
                assert testNode.getLabel() == 4;
                assert testNode.getLeft().verifyRowAndLabel(3, 3);
                assert testNode.getRight().verifyRowAndLabel(3, 3);
                assert testNode.getDown().verifyRowAndLabel(4, 4);
                assert testNode.getUp().verifyRowAndLabel(2, 4);
                assert testNode.getColumn() == column3;
                {
                    prev = testNode;
                    testNode = testNode.getDown();
                    assert testNode.getUp() == prev;
                    assert testNode.getRowNumber() == 4;
                    assert testNode.getLabel() == 4;
                    assert testNode.getLeft().verifyRowAndLabel(4, 1);
                    assert testNode.getRight().verifyRowAndLabel(4, 1);
                    assert testNode.getDown() == column3;
                    assert testNode.getUp().verifyRowAndLabel(3, 4);
                    assert testNode.getColumn() == column3;
                }
            }
        }
    }

    void testit() {
        DancingLinksArena dla = new DancingLinksArena(new int[] { 1, 2, 3, 4 });
        dla.addInitialRow(new int[] { 1, 2 });
        dla.addInitialRow(new int[] { 2, 3, 4 });
        dla.addInitialRow(new int[] { 3, 4 });
        dla.addInitialRow(new int[] { 1, 4 });
        verifyOriginal(dla);
        Node firstRow = dla.getFirstColumn().getDown();
        // Covering column 1 drops row 4 from column 4 and removes row 1's label-2 node from column
        // 2. Covering column 2 then drops row 2 from columns 3 and 4. That leaves only columns 3
        // and 4, each holding just row 3.
        dla.removeRow(firstRow);
        ColumnNode columnNode = dla.getFirstColumn();
        assert columnNode.getCount() == 1;
        assert columnNode.getRowNumber() == 0;
        assert columnNode.getLabel() == 3;
        assert columnNode.getLeft().verifyRowAndLabel(0, 0);
        assert columnNode.getRight().verifyRowAndLabel(0, 4);
        assert columnNode.getDown().verifyRowAndLabel(3, 3);
        assert columnNode.getUp().verifyRowAndLabel(3, 3);
        // The removed row's nodes keep all their own links, including up to column 1's head and
        // down to row 4. reinsertRow depends on this to put each node back in place.
        assert firstRow.verifyRowAndLabel(1, 1);
        assert firstRow.getLeft().verifyRowAndLabel(1, 2);
        assert firstRow.getRight().verifyRowAndLabel(1, 2);
        assert firstRow.getDown().verifyRowAndLabel(4, 1);
        assert firstRow.getUp().verifyRowAndLabel(0, 1);
        // Passing verifyOriginal a second time shows that every link and size was restored.
        dla.reinsertRow(firstRow);
        verifyOriginal(dla);
    }

    /**
     * With assertions enabled, a failed check throws AssertionError before the message is printed.
     */
    public static void main(String[] args) {
        dlinks dl = new dlinks();
        dl.testit();
        System.out.println("dlinks unit test passed!");
    }
}
