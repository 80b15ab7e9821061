package net.brineza.plugins;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import net.brineza.helper.VPlayHelper;

/**
 * Base of the plugin items that native code creates. Each item registers itself with VPlayHelper
 * so that it receives the lifecycle; every hook does nothing unless an item overrides it.
 */
public abstract class AbstractPluginItem
{
	protected final long m_nativeRef;

	public AbstractPluginItem(long nativeRef)
	{
		m_nativeRef = nativeRef;
		VPlayHelper.getInstance().registerPlugin(this);
	}

	protected void log(String message)
	{
		Utils.log(getClass().getSimpleName(), message);
	}

	public void onApplicationCreate(Application application) {}

	public void onPluginCreate(Bundle savedInstanceState) {}

	public void onPluginStart() {}

	public void onPluginResume() {}

	public void onPluginPause() {}

	public void onPluginStop() {}

	public void onPluginDestroy() {}

	public void onSaveInstanceState(Bundle outState) {}

	public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onPluginConfigurationChanged(Configuration configuration) {}

	/**
	 * Returns true when the item handled the back key, which is then not handled further.
	 */
	public boolean onBackPressed()
	{
		return false;
	}
}
