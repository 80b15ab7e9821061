/*
 * Main Qt activity that relays every lifecycle event, activity result, configuration change and
 * back key press to the VPlayHelper singleton so plugins can react. Most events are passed on
 * after the super call, but destroy is passed on before it so plugins tear down while the activity
 * is still intact. It also records whether the activity is between resume and pause, and keeps
 * getIntent pointing at the newest intent.
 */
package net.brineza.helper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.qtproject.qt5.android.bindings.QtActivity;

public class VPlayActivity extends QtActivity {

	/**
	 * True only between onResume and onPause; read through isVisible.
	 */
	private boolean m_visible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VPlayHelper.getInstance().notifyPluginsCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		VPlayHelper.getInstance().notifyPluginsStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_visible = true;
		VPlayHelper.getInstance().notifyPluginsResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_visible = false;
		VPlayHelper.getInstance().notifyPluginsPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		VPlayHelper.getInstance().notifyPluginsStop();
	}

	@Override
	protected void onDestroy() {
		// Plugins are notified before super.onDestroy so they can release views and ads while the
		// activity still exists.
		VPlayHelper.getInstance().notifyPluginsDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		VPlayHelper.getInstance().notifyPluginsSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		VPlayHelper.getInstance().notifyPluginsActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Plugins get the back key first; if any reports it handled, the event is consumed,
		// otherwise default Qt handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (VPlayHelper.getInstance().notifyPluginsOnBackPressed()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// back key is handled in onKeyDown
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		VPlayHelper.getInstance().notifyPluginsOnConfigurationChanged(configuration);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // keep getIntent() pointing to the latest intent
        setIntent(intent);
    }

	/**
	 * Reflects m_visible, so false before the first resume and after each pause.
	 */
	public boolean isVisible()
	{
		return m_visible;
	}
}
