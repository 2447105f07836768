package org.anddev.andsudoku.apk.util;

import java.util.Random;

/**
 * Random numbers for the generator and the hints.
 */
public class MyMath {
	// ===========================================================
	// Fields
	// ===========================================================

	private static final Random RANDOM = new Random();

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * @return a random int between aMin and aMax, both inclusive.
	 */
	public static int random(final int aMin, final int aMax) {
		return aMin + RANDOM.nextInt(aMax - aMin + 1);
	}
}
