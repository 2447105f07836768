/*
 * Launches the app the way a home screen would, then prints the started activity's class and
 * title, plus the title, message and two button labels of any alert dialog still showing. It
 * asserts nothing, so it only reports what the screen shows.
 */
package org.anddev.andsudoku.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app at its launcher activity, as a device would, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving a MAIN and LAUNCHER intent limited to the app's own package finds the launcher
		// activity without naming its class in the test.
		final ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		final Activity a = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Activity: " + a.getClass().getName() + "\nTitle: " + a.getTitle());
		final AlertDialog d = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println("Dialog: " + shadowOf(d).getTitle() + "\n" + shadowOf(d).getMessage());
			System.out.println("[" + d.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] [" + d.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
	}
}
