/*
 * Robolectric tests of the NativeUtils calls that native code makes. Each test launches the app
 * through StartTest and clears the list of calls back into native code that NativeSide records. It
 * then calls NativeUtils and drains the main looper so posted UI work runs before it asserts. The
 * dialog tests answer with a button click or a cancel, and compare the ordered callbacks recorded.
 */
package net.brineza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import net.brineza.natives.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {
	/**
	 * Kept so the share test can take the activity through pause, stop and destroy.
	 */
	private ActivityController<VPlayActivity> controller;
	private VPlayActivity activity;

	@Before
	public void launch() throws Exception {
		controller = StartTest.launch();
		activity = controller.get();
		// Cleared after launch so the comparisons hold only the calls this test causes.
		NativeSide.calls().clear();
	}

	/**
	 * Idles first so that any dialog posted by the call is already shown, then returns the latest
	 * dialog Robolectric saw.
	 */
	private static AlertDialog shownDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idles after the click so callbacks posted by the button's handler are recorded before the
	 * next dialog opens.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void displaySleepTogglesKeepScreenOn() {
		// Disabling display sleep is expected to set keep-screen-on on the decor view, and
		// enabling it to clear that flag again.
		NativeUtils.setDisplaySleepEnabled(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());
		NativeUtils.setDisplaySleepEnabled(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getWindow().getDecorView().getKeepScreenOn());
	}

	@Test
	public void messageBoxAnswersOncePerDialog() {
		// The last argument acts here as a button count: 2 shows both buttons, and 1 leaves the
		// negative button hidden, as checked below.
		NativeUtils.displayMessageBox(1, "Title", "Question", 2);
		AlertDialog dialog = shownDialog();
		assertEquals("Question", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		NativeUtils.displayMessageBox(2, "Title", "Question", 2);
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);

		// One button only, no title, closed without a click.
		NativeUtils.displayMessageBox(3, "", "Note", 1);
		dialog = shownDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// A cancel with no click counts as a negative answer, so dialog 3 reports false.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();

		// Each dialog answers exactly once under its own id: positive gives true, and negative or
		// cancel gives false.
		assertEquals(Arrays.asList("messageBoxCallback 1 true", "messageBoxCallback 2 false", "messageBoxCallback 3 false"),
				NativeSide.calls());
	}

	@Test
	public void textInputGivesTheEditedTextOnOk() {
		// The fourth argument becomes the field's hint, and OK reports the text typed over the
		// preset "Ann".
		NativeUtils.displayTextInput(4, "Name", "", "your name", "Ann");
		AlertDialog dialog = shownDialog();
		// The dialog's custom view is the EditText itself.
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("your name", input.getHint().toString());
		input.setText("Bob");
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		NativeUtils.displayTextInput(5, "Name", "", "", "Ann");
		click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		NativeUtils.displayTextInput(6, "Name", "", "", "");
		shownDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();

		// Only OK reports the text. Negative and cancel both report false with null, even when a
		// preset text was given.
		assertEquals(Arrays.asList("textInputCallback 4 true Bob", "textInputCallback 5 false null",
				"textInputCallback 6 false null"), NativeSide.calls());
	}

	@Test
	public void vibratesFor300Milliseconds() {
		// The call takes no duration, and the test expects a fixed 300 ms.
		NativeUtils.vibrate();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void shareSendsBothTextsOnlyWithAnActivity() {
		NativeUtils.share("Hi", "link");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The two texts are joined with a single space: "Hi" and "link" give "Hi link".
		assertEquals("Hi link", sent.getStringExtra(Intent.EXTRA_TEXT));

		// Once the activity is destroyed, share is expected to start nothing.
		controller.pause().stop().destroy();
		NativeUtils.share("Hi", "link");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
