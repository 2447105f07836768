package org.anddev.andsudoku.apk.sudoku.algo;

import org.junit.Test;

public class DlinksSelfCheckTest {
	/** Surefire runs with assertions enabled, so every link assert of the self-check counts. */
	@Test
	public void selfCheckPasses() {
		new dlinks().testit();
	}
}
