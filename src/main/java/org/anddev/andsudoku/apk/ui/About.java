/*
 * Dialog-themed list of credits. Each row shows one name from a string array, and tapping a row
 * opens a browser view of the link at the same index in a second array. The two arrays are read
 * separately, so they must stay the same length and in the same order.
 */
package org.anddev.andsudoku.apk.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.anddev.andsudoku.apk.R;

public class About extends ListActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// The theme is applied before setContentView so the inflated layout picks it up.
		this.setTheme(android.R.style.Theme_Dialog);
		this.setContentView(R.layout.about);
		this.setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.getResources().getStringArray(R.array.aboutcreditsnames)));
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onListItemClick (final ListView l, final View v, final int position, final long id) {
		// position indexes the links array directly. A credit name with no link at its index
		// throws ArrayIndexOutOfBoundsException, and a misaligned entry opens the wrong page.
		final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getStringArray(R.array.aboutcreditslinks)[position]));
		this.startActivity(webIntent);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
