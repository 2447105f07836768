/*
 * Checks that Util.pixelStringToIntValue parses "115px" to the integer 115.
 */
package org.anddev.andsudoku.apk.util;

import junit.framework.TestCase;

import org.junit.Test;

public class UtilTest extends TestCase {
	@Test
	public void testPixelStringToIntValue() {
		assertEquals(115, Util.pixelStringToIntValue("115px"));
	}
}
