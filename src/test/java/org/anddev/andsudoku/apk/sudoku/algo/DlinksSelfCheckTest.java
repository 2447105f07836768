package org.anddev.andsudoku.apk.sudoku.algo;

import static org.junit.Assert.*;

import org.junit.Test;

public class DlinksSelfCheckTest {
	/** Surefire runs with assertions enabled, so every link assert of the self-check counts. */
	@Test
	public void selfCheckPasses() {
		new dlinks().testit();
	}

	/** Column 2 is optional: the only exact cover is row 0, which leaves it uncovered. */
	@Test
	public void optionalColumnsAreNotForcedCovered() {
		final DancingLinksArena arena = new DancingLinksArena(new int[] { 1, 2 }, new boolean[] { false, true });
		arena.addInitialRow(new int[] { 1 });
		arena.addInitialRow(new int[] { 2 });
		assertArrayEquals(new int[] { 0 }, arena.solve());
		assertNull(arena.solve());
	}
}
