/*
 * Tests the Utils helpers: app details read from the manifest, a device id derived from
 * ANDROID_ID, shared preferences, logging, the user agent and join. Most of them need the app
 * launched first.
 */
package net.brineza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.util.Arrays;
import java.util.UUID;

import net.brineza.helper.StartTest;
import net.brineza.helper.VPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
	@Test
	public void appInfoComesFromTheManifest() throws Exception
	{
		VPlayActivity activity = StartTest.launch().get();
		assertEquals("com.alviza.Dominoes", Utils.getPackageName());
		assertEquals("Dominoes", Utils.getPackageTitle());
		// The version code comes back as a string.
		assertEquals("2000300", Utils.getVersionCode());
		assertEquals("8.31.2", Utils.getVersionName());

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// The expected id is the name-based UUID of the UTF-8 bytes of ANDROID_ID.
		assertEquals(UUID.nameUUIDFromBytes("device-1".getBytes("utf8")).toString(), Utils.getUdid());

		Utils.getSharedPreferences().edit().putString("k", "v").commit();
		// Both getSharedPreferences forms must reach the same store.
		assertEquals("v", Utils.getSharedPreferences(activity).getString("k", null));

		Utils.log("UtilsTest", "hello");
		assertEquals("hello", ShadowLog.getLogsForTag("UtilsTest").get(0).msg);
	}

	@Test
	public void userAgentIsBuiltOnTheUiThreadForAnotherThread() throws Exception
	{
		StartTest.launch();
		// A one-element array lets the worker thread hand back its result.
		final String[] agent = new String[1];
		Thread caller = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				agent[0] = Utils.getUserAgent();
			}
		});
		caller.start();
		// Keeps draining the main looper while the caller runs, because the agent is expected to
		// be built on the UI thread; without idling, a caller waiting on that work would never
		// finish.
		while (caller.isAlive())
		{
			shadowOf(Looper.getMainLooper()).idle();
			caller.join(10);
		}
		assertFalse(agent[0].isEmpty());
	}

	@Test
	public void joinSkipsNullAndEmptyElements()
	{
		// A null list gives an empty string, and null or empty elements are skipped so no
		// separator doubles: [a, null, "", b, null] gives "a,b".
		assertEquals("", Utils.join(null, ","));
		assertEquals("a,b", Utils.join(Arrays.asList("a", null, "", "b", null), ","));
	}
}
