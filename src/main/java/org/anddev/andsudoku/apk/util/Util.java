package org.anddev.andsudoku.apk.util;

import java.util.Arrays;

/**
 * Static helpers for 2d int arrays and layout size strings.
 */
public class Util {
	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * @return a new deep copy of aIn.
	 */
	public static int[][] cloneArray(final int[][] aIn) {
		final int[][] out = new int[aIn.length][];
		for(int i = 0; i < aIn.length; i++) {
			out[i] = aIn[i].clone();
		}
		return out;
	}

	/**
	 * Copies the values of aFrom into the existing array aTo, which keeps its identity.
	 */
	public static void copyArrayValues(final int[][] aFrom, final int[][] aTo) {
		for(int i = 0; i < aFrom.length; i++) {
			System.arraycopy(aFrom[i], 0, aTo[i], 0, aFrom[i].length);
		}
	}

	/**
	 * @return true if both arrays hold the same values, cell by cell.
	 */
	public static boolean arrayEquals(final int[][] aOne, final int[][] aTwo) {
		if(aOne.length != aTwo.length) {
			return false;
		}
		for(int i = 0; i < aOne.length; i++) {
			if(!Arrays.equals(aOne[i], aTwo[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a pixel size such as "115px", or "270.0px" as a compiled layout hands it back.
	 * @return the whole pixels, e.g. 115 or 270.
	 */
	public static int pixelStringToIntValue(final String aPixelString) {
		return (int)Float.parseFloat(aPixelString.replace("px", "").trim());
	}
}
