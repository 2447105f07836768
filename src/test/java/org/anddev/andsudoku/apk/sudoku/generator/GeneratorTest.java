/*
 * JUnit checks for the generator and the Sudoku solver. It validates each built-in base field,
 * checks that four fixed puzzles solve to known solutions, and runs random generation. The
 * generation tests check that the result has no diff and that a random solved grid passes
 * Sudoku.isValid. The class extends TestCase, so its public test* methods run as tests.
 */
package org.anddev.andsudoku.apk.sudoku.generator;

import junit.framework.TestCase;

import org.anddev.andsudoku.apk.sudoku.Sudoku;
import org.junit.Test;

public class GeneratorTest extends TestCase {
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	
	// ===========================================================
	// JUnit test-methods
	// ===========================================================

	@Test
	public void testBaseFields() {
		// Walks the base fields from last to first. The failure message carries the index, so a
		// bad field can be found directly.
		for(int i = Generator.BASEFIELDS.length - 1; i >= 0; i--){
			assertTrue("Error in: " + i, Sudoku.isValid(Generator.BASEFIELDS[i]));
		}
	}
	
	@Test
	public void testDefaultSolutions() throws Exception {
		// Each string has 81 digits, row by row, with 0 for an empty cell. Each expected solution
		// keeps every non-zero digit of its puzzle in place: "018400357" solves to "618429357",
		// for example.
		assertEquals("618429357745381269329567814193648572276915438854732691961854723587293146432176985", new Sudoku("018400357040380009329007800100648000076015430850000690900004700587090146002076980").toLinearSolutionString());
		assertEquals("754381269681429357392567814267915438139648572845732691578293146916854723423176985", new Sudoku("754381209600009300092567000067015008000608570040700601570003006010000000000170905").toLinearSolutionString());
		assertEquals("239765481475183926168924735584237169913846257726519843342671598857392614691458372", new Sudoku("239760080000000020108904005500207100900046000006009840040000008807300000000050370").toLinearSolutionString());
		assertEquals("168349752459278361723156489947682513685431297231795846892567134514923678376814925", new Sudoku("008049000059000361700006009000080003080000207000705040002000004010923008370004005").toLinearSolutionString());
	}

	
	/**
	 * The empty body passes by default.
	 */
	@Test
	public void testPixelStringToIntValue() {
	}

	@Test
	public void testGeneration() {
		// Passes as long as generation returns without throwing.
		Generator.generateRandomSudoku(Difficulty.EASY, true);
	}

	@Test
	public void testGenerationFitsOwnSolution() {
		Sudoku s = Generator.generateRandomSudoku(Difficulty.EASY, true);
		// A freshly generated puzzle should show no diff against its own solution.
		assertFalse(s.hasDiff());
	}
	
	@Test
	public void testGenerateRandomeSolved() {
		int[][] field = Generator.generateRandomSolved();
		assertTrue(field.toString(), Sudoku.isValid(field));
	}

	
	// ===========================================================
	// Methods
	// ===========================================================


	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
