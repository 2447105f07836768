/*
 * Dialog-themed screen for choosing a difficulty before a game. A slider position maps to a
 * Difficulty by ordinal and updates a label. OK starts AndSudoku with that ordinal in the intent
 * extras, and Cancel closes the screen. When the game returns, onActivityResult can close this
 * screen as well.
 */
package org.anddev.andsudoku.apk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.anddev.andsudoku.apk.R;
import org.anddev.andsudoku.apk.sudoku.generator.Difficulty;
import org.anddev.andsudoku.apk.util.Constants;

public class GameSettings extends Activity {

	// ===========================================================
	// Constants
	// ===========================================================

	protected static final int REQUESTCODE_GAME = 0;
	/**
	 * MEDIUM is ordinal 1, which is also the slider position set at the end of onCreate.
	 */
	private static final Difficulty DEFAULT_DIFFICULTY = Difficulty.MEDIUM;

	public static final int MIN_WIDTH = 8;
	public static final int MIN_HEIGHT = 8;

	// ===========================================================
	// Fields
	// ===========================================================

	protected SeekBar mHSDifficulty;
	protected TextView mTVDifficultyValue;

	/**
	 * Updated only by the slider listener. It starts as MEDIUM so OK works even before the slider
	 * fires.
	 */
	protected Difficulty mDifficulty = DEFAULT_DIFFICULTY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		this.setTheme(android.R.style.Theme_Dialog);
		this.setContentView(R.layout.gamesettings);

		/*Start Game*/
		this.findViewById(R.id.btn_gamesettings_ok).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
                    final Intent gameIntent = new Intent(GameSettings.this, AndSudoku.class);
                    final Bundle b = new Bundle();
                    // AndSudoku reads this int back with Difficulty.values()[...], so it must be a
                    // valid ordinal.
                    b.putInt(Constants.GAMEDIFFICULTY_ID, mDifficulty.ordinal());
                    gameIntent.putExtras(b);

                    startActivityForResult(gameIntent, REQUESTCODE_GAME);
				}
			});

		/*Leave*/
		this.findViewById(R.id.btn_gamesettings_cancel).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});

		this.mHSDifficulty = (SeekBar)this.findViewById(R.id.gamesettings_width_slider);
		this.mTVDifficultyValue = (TextView)this.findViewById(R.id.tv_width_slider_value);
		this.mHSDifficulty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// progress is used directly as an index into Difficulty.values(), so the slider
				// maximum must not exceed 3. Progress 2, for example, selects HARD.
				mDifficulty = Difficulty.values()[progress];
				mTVDifficultyValue.setText(mDifficulty.mStringResID);
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) { }
		});
		// A SeekBar fires onProgressChanged only when the progress actually changes, and that
		// callback is what fills the label and mDifficulty.
		this.mHSDifficulty.setProgress(DEFAULT_DIFFICULTY.ordinal());
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// This switches on resultCode, not requestCode. The case value 0 equals RESULT_CANCELED,
		// which a game that finishes without setResult returns, so leaving the game also closes
		// this screen.
		switch (resultCode) {
			case REQUESTCODE_GAME:
				this.setResult(RESULT_CANCELED, data);
				this.finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
