package org.anddev.andsudoku.apk.util;

/**
 * a util class to hold in constants
 *
 */
public interface Constants {
	public static final String DEBUGTAG = "ANDSUDOKU_DEBUGTAG";
	/**
	 * Marks an int as not set; Integer.MIN_VALUE stays apart from ordinary small values.
	 */
	public static final int NOT_SET = Integer.MIN_VALUE;

	/** the results which will signal to close the chain */
	public static final int SUBACTIVITY_RESULTCODE_CHAINCLOSE = 0;

	/** preference-name to retrieve the SharedPreferences with */
	public static final String SHARED_PREFERENCES_NAME = "andsudoku_prefs";

	public static final String GAMEDIFFICULTY_ID = "difficulty_id";

	public static final boolean ISDEMO = false;
}
