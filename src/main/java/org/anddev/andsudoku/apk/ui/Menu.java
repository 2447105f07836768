/*
 * Main menu. The new-game button opens GameSettings and the exit button closes the app screen. Two
 * partner views open a web address in the browser, and the options menu offers an About entry. On
 * small screens the title bar is dropped. Two optional WebViews, if the current layout contains
 * them, load ad pages.
 */
package org.anddev.andsudoku.apk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.anddev.andsudoku.apk.R;

public class Menu extends Activity {

	// ===========================================================
	// Constants
	// ===========================================================

	protected static final int REQUESTCODE_GAMESETTINGS = 0;
	/**
	 * Request codes passed to startActivityForResult for the settings and About screens.
	 */
	private static final int REQUESTCODE_ABOUT = 1;

	private static final int MENU_ABOUT_ID = 0;

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		final Window win = this.getWindow();
		final int screenHeight = win.getWindowManager().getDefaultDisplay().getHeight();
		final int screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();
		// Unlike AndSudoku's exact-size check, any screen dimension under 320 hides the title.
		// Both requests must precede setContentView.
		if(screenHeight < 320 || screenWidth < 320){
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.requestWindowFeature(Window.FEATURE_PROGRESS);
		}
		this.setContentView(R.layout.menu);

		this.applyButtonListeners();

		// Runs after setContentView because tryInitAd looks the WebViews up in the inflated
		// layout.
		this.initAds();
	}

	private void initAds() {
		/* Init ads. */
		this.tryInitAd(R.id.menu_adview_234x60, "http://ads.example/ads/234x60.html");
		this.tryInitAd(R.id.menu_adview_120x240, "http://ads.example/ads/120x240.html");
	}

	/**
	 * The null check lets a layout leave out either ad view. A layout with only the 234x60 view
	 * loads just that one.
	 */
	private void tryInitAd(final int resIDofWebView, final String supplyUrl) {
		final WebView wv = (WebView)this.findViewById(resIDofWebView);
		if(wv != null){
			final WebSettings webSettings = wv.getSettings();
			// The settings are applied before loadUrl so the page loads with JavaScript on and
			// zoom off.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			wv.loadUrl(supplyUrl);
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		menu.add(0, MENU_ABOUT_ID, 0, this.getString(R.string.about)).setIcon(R.drawable.help);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		switch (item.getItemId()) {
			/* Call about-box. */
			case MENU_ABOUT_ID:
				final Intent aboutIntent = new Intent(this, About.class);
				// No result is read back for this request code here.
				this.startActivityForResult(aboutIntent,REQUESTCODE_ABOUT);
				return true;
			default:
				return super.onMenuItemSelected(featureId, item);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void applyButtonListeners() {

		/*Start the GameSetting-Menu*/
		this.findViewById(R.id.btn_game_new).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent gameSettingsIntent = new Intent(Menu.this, GameSettings.class);
					Menu.this.startActivityForResult(gameSettingsIntent,REQUESTCODE_GAMESETTINGS);
				}
			});


		/*Leave*/
		this.findViewById(R.id.btn_exit).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
	 				Menu.this.finish();
				}
		});

		// The image and the button below open the same address, so both taps behave the same way.
		this.findViewById(R.id.iv_anddev_coop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner.example"));
					Menu.this.startActivity(myIntent);
				}
		});

		this.findViewById(R.id.btn_anddev_coop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner.example"));
					Menu.this.startActivity(myIntent);
				}
		});
	}



	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
