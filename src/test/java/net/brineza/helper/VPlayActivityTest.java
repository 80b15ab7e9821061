/*
 * Checks that VPlayActivity passes its lifecycle, activity results, configuration changes and back
 * key on to plugin items through VPlayHelper. A RecordingItem registers itself in its base
 * constructor, so it must exist before the activity is built to see the create hook. VPlayHelper's
 * list has no way to remove an item, so items from earlier tests in the same process keep
 * receiving hooks.
 */
package net.brineza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brineza.plugins.AbstractPluginItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VPlayActivityTest {

	/** A plugin item as native code would create one, noting each hook that reaches it. */
	static class RecordingItem extends AbstractPluginItem {
		/**
		 * The hooks in the order they arrived, one entry per call.
		 */
		final List<String> hooks = new ArrayList<String>();
		/**
		 * The value onBackPressed returns.
		 */
		boolean handlesBack;

		RecordingItem() {
			// Reference 0: the base constructor only stores it and registers the item.
			super(0);
		}

		@Override public void onPluginCreate(Bundle savedInstanceState) { hooks.add("create"); }
		@Override public void onPluginStart() { hooks.add("start"); }
		@Override public void onPluginResume() { hooks.add("resume"); }
		@Override public void onPluginPause() { hooks.add("pause"); }
		@Override public void onPluginStop() { hooks.add("stop"); }
		@Override public void onPluginDestroy() { hooks.add("destroy"); }
		@Override public void onSaveInstanceState(Bundle outState) { hooks.add("save"); }
		@Override public void onPluginActivityResult(int requestCode, int resultCode, Intent data) { hooks.add("result " + requestCode); }
		@Override public void onPluginConfigurationChanged(Configuration configuration) { hooks.add("configuration"); }
		@Override public boolean onBackPressed() { hooks.add("back"); return handlesBack; }
	}

	@Test
	public void lifecycleReachesPluginItems() {
		// Built before the activity so that it is registered when onCreate runs, which makes
		// "create" the first hook.
		RecordingItem item = new RecordingItem();
		ActivityController<VPlayActivity> controller = Robolectric.buildActivity(VPlayActivity.class).setup();
		VPlayActivity activity = controller.get();
		assertTrue(activity.isVisible());
		// Recorded as "result 7".
		shadowOf(activity).callOnActivityResult(7, 0, null);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The expected hooks have no extra destroy and create here, so the test relies on the
		// activity taking the orientation change without being recreated.
		controller.configurationChange(landscape);
		controller.pause();
		assertFalse(activity.isVisible());
		// Save is expected after pause and before stop.
		controller.saveInstanceState(new Bundle()).stop().destroy();
		assertEquals(Arrays.asList("create", "start", "resume", "result 7", "configuration", "pause", "save", "stop", "destroy"),
				item.hooks);
	}

	@Test
	public void backKeyIsConsumedOnlyWhenAnItemHandledIt() {
		RecordingItem item = new RecordingItem();
		VPlayActivity activity = Robolectric.buildActivity(VPlayActivity.class).setup().get();
		KeyEvent handled = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		item.handlesBack = true;
		// When an item handles back, onKeyDown returns true and the default handling never marks
		// the event for tracking.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, handled));
		assertEquals(0, handled.getFlags() & KeyEvent.FLAG_START_TRACKING);

		// Unhandled, the default key handling starts tracking the key.
		KeyEvent unhandled = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		item.handlesBack = false;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, unhandled);
		assertTrue((unhandled.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0);
		// Entries 0 to 2 are create, start and resume from setup, and the two back presses follow
		// them.
		assertEquals(Arrays.asList("back", "back"), item.hooks.subList(3, 5));
	}

	@Test
	public void newIntentReplacesTheIntent() {
		ActivityController<VPlayActivity> controller = Robolectric.buildActivity(VPlayActivity.class).setup();
		Intent intent = new Intent("open");
		// The activity is expected to adopt the new intent, so getIntent returns that same object.
		controller.newIntent(intent);
		assertSame(intent, controller.get().getIntent());
	}
}
