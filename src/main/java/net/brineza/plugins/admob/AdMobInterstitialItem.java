/*
 * Manages one interstitial ad on the UI thread and forwards its events to native methods with
 * m_nativeRef. loadInterstitial creates the ad and listener on first use, then doLoadAd starts a
 * load or, if an ad is already loaded, reports it as received again. showInterstitialIfLoaded
 * shows the ad only once loading has finished, so callers should wait for interstitialReceived.
 */
package net.brineza.plugins.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.brineza.plugins.Utils;

public class AdMobInterstitialItem extends AdMobItem
{
	private InterstitialAd m_interstitialAd = null;
	private static final int MSG_LOAD_AD = 7;

	public AdMobInterstitialItem(long nativeRef)
	{
		super(nativeRef);
	}

	public void loadInterstitial()
	{
		log("loadInterstitial() called");
		Utils.getQtActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				// The ad and its listener are created once and reused by later loads.
				if (m_interstitialAd == null)
					createInterstitial();
				doLoadAd();
			}
		});
	}
	
	private void createInterstitial()
	{
		log("Load interstitial...");
		m_interstitialAd = new InterstitialAd(Utils.getQtActivity());

		m_interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				log("Interstitial loaded");
				interstitialReceived(m_nativeRef);
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				log("Interstitial failed: " + errorCode);
				interstitialFailedToReceive(m_nativeRef);
			}
			
			@Override
			public void onAdOpened()
			{
				interstitialOpened(m_nativeRef);
			}
			
			@Override
			public void onAdClosed()
			{
				interstitialClosed(m_nativeRef);
			}
			
			@Override
			public void onAdLeftApplication()
			{
				interstitialLeftApplication(m_nativeRef);
			}
		});
		m_interstitialAd.setAdUnitId(getAdUnitId(m_nativeRef));
	}

	/**
	 * Does nothing when no ad exists yet or loading has not finished.
	 */
	public void showInterstitialIfLoaded()
	{
		Utils.getQtActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				if (m_interstitialAd != null && m_interstitialAd.isLoaded())
				{
					m_interstitialAd.show();
				}
			}
		});
	}

	private void doLoadAd()
	{
		if (m_interstitialAd != null)
		{
			// A loaded ad is reported again instead of reloaded, so repeated load calls do not
			// discard an ad that is ready.
			if (!m_interstitialAd.isLoaded())
			{
				AdRequest.Builder adBuilder = new AdRequest.Builder();
				adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
				String deviceIds[] = getTestDeviceIds(m_nativeRef);
				for (String id : deviceIds)
				{
					adBuilder.addTestDevice(id);
				}
				// Audience flags are read on every load, so changes on the native side apply to
				// the next request.
				if (isDesignedForFamilies(m_nativeRef))
				{
					log("Designed for families...");
					Bundle extras = new Bundle();
				    extras.putBoolean("is_designed_for_families", true);
				    adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
				}
				if (isChildDirectedTreatment(m_nativeRef))
				{
					log("Tag for child directed treatment...");
					adBuilder.tagForChildDirectedTreatment(true);
				}
				m_interstitialAd.loadAd(adBuilder.build());
			}
			else
			{
				interstitialReceived(m_nativeRef);
			}
		}
	}

	static public native void interstitialReceived(long ref);
	static public native void interstitialFailedToReceive(long ref);
	static public native void interstitialOpened(long ref);
	static public native void interstitialClosed(long ref);
	static public native void interstitialLeftApplication(long ref);
}
