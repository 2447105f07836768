/*
 * Shows a splash screen whose logo plays a zoom animation, then opens Menu once the user has
 * accepted a licence dialog. Acceptance is stored as a boolean in this activity's private
 * preferences: isEulaAccepted reads it and saveEulaAccepted writes it, so the dialog appears only
 * until the first acceptance. Declining or pressing Back finishes the activity without ever
 * opening Menu.
 */
package org.anddev.andsudoku.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.anddev.andsudoku.apk.ui.Menu;

public class Splash extends Activity {
// ===========================================================
// Constants
// ===========================================================
	
	public static final String PREF_EULA_ACCEPTED_ID = "pref_eula_accepted_id";

// ===========================================================
// Fields
// ===========================================================
	/** Duration of wait **/
	private final int SPLASH_DISPLAY_LENGHT = 2000;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * posted runnables run on the UI thread.
	 */
	private final Handler mHandler = new Handler();

// ===========================================================
// Methods for/from SuperClass/Interfaces
// ===========================================================
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle pIcicle) {
		super.onCreate(pIcicle);
		this.setContentView(R.layout.splashscreen);
		this.setTitle(R.string.app_name_splash);

		final Animation logoZoomAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_zoomin);
		// A repeat count of zero plays the zoom once.
		logoZoomAnimation.setRepeatCount(0);

		findViewById(R.id.iv_splash_logo).startAnimation(logoZoomAnimation);

		// getPreferences is keyed by activity class, so passing this reads the same file
		// saveEulaAccepted writes.
		final boolean eulaAccepted = this.isEulaAccepted(this);
		if(eulaAccepted) {
			doEulaAcceptedStartup();
		} else {
			new AlertDialog.Builder(this)
	        	.setTitle(R.string.eula_title)
	        	.setMessage(R.string.eula)
	        	.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
	            	public void onClick(final DialogInterface dialog, final int whichButton) {
	            		/* User clicked OK so do some stuff */
	        			dialog.dismiss();
	        			// The flag is saved before the delayed start, so it persists even if the
	        			// activity is destroyed during the wait.
	        			saveEulaAccepted();
	        			doEulaAcceptedStartup();
	            	}
	        	})
	        	.setNegativeButton(R.string.eula_decline, new DialogInterface.OnClickListener() {
	            	public void onClick(final DialogInterface dialog, final int whichButton) {
	            		/* User clicked Cancel so dismiss the Activity */
	        			dialog.dismiss();
	        			Splash.this.finish();
	            	}
	        	})
	        	.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            	public void onCancel(final DialogInterface dialog) {
	        			/* Back declines too. */
	        			Splash.this.finish();
	            	}
	        	}).create().show();
		}
	}

	private void doEulaAcceptedStartup() {
		// Runs on this thread after 2000 ms; finishing afterwards keeps Back from returning to the
		// splash screen. onDestroy drops it, so a recreated splash does not open Menu twice.
		this.mHandler.postDelayed(new Runnable(){ public void run() { 
			/* Create an Intent that will start the Menu-Activity. */
			final Intent mainIntent = new Intent(Splash.this,Menu.class);
			Splash.this.startActivity(mainIntent);
			Splash.this.finish();
		}}, SPLASH_DISPLAY_LENGHT);
	}
	
	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message on this handler.
		this.mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void saveEulaAccepted() {
	    final SharedPreferences eulaAcceptedPref = getPreferences(Context.MODE_PRIVATE);
	    // commit writes synchronously; its boolean success result is ignored here.
	    eulaAcceptedPref.edit().putBoolean(PREF_EULA_ACCEPTED_ID, true).commit();
	}

	public boolean isEulaAccepted(Activity act) {
	    final SharedPreferences eulaAcceptedPref = act.getPreferences(Context.MODE_PRIVATE);
	    // A missing key yields false, so a first launch always shows the dialog.
	    return eulaAcceptedPref.getBoolean(PREF_EULA_ACCEPTED_ID, false);
	}

}
