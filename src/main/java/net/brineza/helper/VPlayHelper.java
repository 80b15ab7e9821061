package net.brineza.helper;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.brineza.plugins.AbstractPluginItem;

/**
 * Holds every plugin item that has been created and hands the application and activity
 * lifecycle on to each of them.
 */
public class VPlayHelper {
	private static final VPlayHelper instance = new VPlayHelper();

	// Items are created by native code on its own thread, while the lifecycle runs on the UI thread.
	private final List<AbstractPluginItem> m_items = new CopyOnWriteArrayList<AbstractPluginItem>();

	public static VPlayHelper getInstance() {
		return instance;
	}

	public void registerPlugin(AbstractPluginItem item) {
		m_items.add(item);
	}

	public void notifyApplicationCreate(Application application) {
		for (AbstractPluginItem item : m_items)
			item.onApplicationCreate(application);
	}

	public void notifyPluginsCreate(Bundle savedInstanceState) {
		for (AbstractPluginItem item : m_items)
			item.onPluginCreate(savedInstanceState);
	}

	public void notifyPluginsStart() {
		for (AbstractPluginItem item : m_items)
			item.onPluginStart();
	}

	public void notifyPluginsResume() {
		for (AbstractPluginItem item : m_items)
			item.onPluginResume();
	}

	public void notifyPluginsPause() {
		for (AbstractPluginItem item : m_items)
			item.onPluginPause();
	}

	public void notifyPluginsStop() {
		for (AbstractPluginItem item : m_items)
			item.onPluginStop();
	}

	public void notifyPluginsDestroy() {
		for (AbstractPluginItem item : m_items)
			item.onPluginDestroy();
	}

	public void notifyPluginsSaveInstanceState(Bundle outState) {
		for (AbstractPluginItem item : m_items)
			item.onSaveInstanceState(outState);
	}

	public void notifyPluginsActivityResult(int requestCode, int resultCode, Intent data) {
		for (AbstractPluginItem item : m_items)
			item.onPluginActivityResult(requestCode, resultCode, data);
	}

	public void notifyPluginsOnConfigurationChanged(Configuration configuration) {
		for (AbstractPluginItem item : m_items)
			item.onPluginConfigurationChanged(configuration);
	}

	/**
	 * True when an item handled the back key; the first one that does consumes it.
	 */
	public boolean notifyPluginsOnBackPressed() {
		for (AbstractPluginItem item : m_items) {
			if (item.onBackPressed())
				return true;
		}
		return false;
	}
}
