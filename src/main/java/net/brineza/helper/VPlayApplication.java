/*
 * Application subclass that keeps the application context in a static field for code with no
 * activity at hand, loads listed plugin classes, then tells VPlayHelper the application was
 * created.
 */
package net.brineza.helper;

import android.content.Context;

import org.qtproject.qt5.android.bindings.QtApplication;

public class VPlayApplication extends QtApplication {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// load plugin classes early so their static initializers run
		initializePlugins("net.brineza.plugins.parse.ParseItem");
		VPlayHelper.getInstance().notifyApplicationCreate(this);
	}

	/**
	 * A class missing from the build throws and is skipped silently, so an absent plugin does not
	 * stop startup.
	 */
	private void initializePlugins(String... classNames) {
		for (String cls : classNames) {
			try {
				Class.forName(cls);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}
}
