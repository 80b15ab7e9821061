/*
 * Static entry points that native code calls to show Android dialogs, control screen sleep,
 * vibrate and share text. The dialog methods post their work to the UI thread of the Qt activity
 * and answer through native callbacks that carry back the reference the caller passed in, so the
 * native side can match each answer to its request. Each button and the cancel path report a
 * result: true only for OK, false for Cancel or for a dialog dismissed by back key or outside
 * touch.
 */
package net.brineza.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;

import net.brineza.plugins.Utils;

import org.qtproject.qt5.android.QtNative;

public class NativeUtils
{
    /**
     * The flag is inverted because enabled means the display may sleep, so keep-screen-on is set
     * only when enabled is false; the change runs on the UI thread, where view flags must be
     * changed.
     */
    public static void setDisplaySleepEnabled(final boolean enabled)
    {
    	final Activity activity = Utils.getQtActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before the activity has a window or decor view there is nothing to flag, so the
                // call is skipped.
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null)
                    activity.getWindow().getDecorView().setKeepScreenOn(!enabled);
            }
        });
    }

    /**
     * A buttons value of 2 adds Cancel; any other value shows only OK. An empty title or
     * description is left out of the dialog.
     */
    public static void displayMessageBox(final long reference, final String title, final String description, final int buttons)
    {
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            public void run() {
    			AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getQtActivity());
                if (title.length() > 0)
                {
                    builder.setTitle(title);
                }
                if (description.length() > 0)
                {
                    builder.setMessage(description);
                }

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
					@Override
					public void onClick(DialogInterface di, int i) {
						messageBoxCallback(reference, true);
					}
				});
                if (buttons == 2)
                {
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface di, int i) {
							messageBoxCallback(reference, false);
						}
					});
                }
                // Back key or outside touch cancels without any button, so this listener still
                // reports false for that request.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface di) {
						messageBoxCallback(reference, false);
					}
				});
    			AlertDialog dialog = builder.create();
    			dialog.show();
            }
        });
    }

    /**
     * Implemented natively; reference identifies which pending request the result belongs to.
     */
    private native static void messageBoxCallback(long reference, boolean result);

    /**
     * OK reports true with the current field text; Cancel and cancelling report false with null
     * text.
     */
    public static void displayTextInput(final long reference, final String title, final String description, final String placeholder, final String text)
    {
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getQtActivity());
                if (title.length() > 0)
                {
                    builder.setTitle(title);
                }
                if (description.length() > 0)
                {
                    builder.setMessage(description);
                }
                // The field is final so the OK listener can read it when clicked, returning
                // whatever the user typed rather than the initial text.
                final EditText input = new EditText(Utils.getQtActivity());
                if (placeholder.length() > 0)
                {
                    input.setHint(placeholder);
                }
                if (text.length() > 0)
                {
                    input.setText(text);
                }
                builder.setView(input);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
					@Override
					public void onClick(DialogInterface di, int i) {
						textInputCallback(reference, true, input.getText().toString());
					}
				});
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface di, int i) {
						textInputCallback(reference, false, null);
					}
				});
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface di) {
						textInputCallback(reference, false, null);
					}
				});
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private native static void textInputCallback(long reference, boolean result, String text);

    /**
     * Vibrates for a fixed 300 ms through the activity's vibrator service.
     */
    public static void vibrate()
    {
        Vibrator v = (Vibrator) Utils.getQtActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300);
    }

    /**
     * Joins both strings with one space, e.g. "Score" and "42" send "Score 42"; nothing happens
     * when no activity exists, and the send intent is started directly.
     */
    public static void share(String text, String extraText) {
        if (QtNative.activity() != null) {
        	Intent intent = new Intent();
        	intent.setAction(Intent.ACTION_SEND);
        	intent.putExtra(Intent.EXTRA_TEXT, text + " " + extraText);
        	intent.setType("text/plain");
        	QtNative.activity().startActivity(intent);
        }
    }
}
