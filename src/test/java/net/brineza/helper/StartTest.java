/*
 * Launches the app the way the system does, so that other tests get an activity running inside the
 * manifest's own application. It also checks that the static handles the app keeps point at that
 * application and that activity.
 */
package net.brineza.helper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: the application named in the manifest, then its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Launches the manifest's launcher activity, resumed. */
	@SuppressWarnings("unchecked")
	public static ActivityController<VPlayActivity> launch() throws Exception {
		// If the package name differs from the manifest's, this intent is null and the next line
		// throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alviza.Dominoes");
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start and resume, and makes the activity visible. The cast assumes
		// the launcher activity is a VPlayActivity.
		return (ActivityController<VPlayActivity>) Robolectric.buildActivity(cls, launch).setup();
	}

	@Test
	public void launcherActivityStartsInTheApplication() throws Exception {
		VPlayActivity activity = launch().get();
		assertTrue(activity.getApplication() instanceof VPlayApplication);
		// The static context must be the same object as the activity's application.
		assertSame(activity.getApplication(), VPlayApplication.getContext());
		assertSame(activity, QtNative.activity());
		assertTrue(activity.isVisible());
	}
}
