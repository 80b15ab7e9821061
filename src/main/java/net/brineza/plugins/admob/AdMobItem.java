package net.brineza.plugins.admob;

import net.brineza.plugins.AbstractPluginItem;

/**
 * Base of the AdMob items: the ad request settings that native code gives for a reference.
 */
public abstract class AdMobItem extends AbstractPluginItem
{
	public AdMobItem(long nativeRef)
	{
		super(nativeRef);
	}

	static public native String getAdUnitId(long ref);
	static public native String[] getTestDeviceIds(long ref);
	static public native boolean isDesignedForFamilies(long ref);
	static public native boolean isChildDirectedTreatment(long ref);
}
