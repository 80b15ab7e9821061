/*
 * Manages one banner ad view on the UI thread, using ad unit, size code, test devices and audience
 * flags read per native reference. requestAd builds a fresh AdView and starts a load; the view
 * joins the activity content only when an ad arrives, is then placed by top and left margins, and
 * its measured size is sent back to native. Activity pause, resume and destroy are passed to the
 * view, hiding destroys it, and a smart banner is rebuilt on configuration change.
 */
package net.brineza.plugins.admob;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.brineza.plugins.Utils;

public class AdMobBannerItem extends AdMobItem
{
	/**
	 * Size codes returned by getBannerSize; getAdSize maps them to AdMob sizes, and any other
	 * value yields null, in which case no ad is requested.
	 */
	private static final int Standard320x50 = 1;
	private static final int MediumRect300x250 = 2;
	private static final int Large468x60 = 3;
	private static final int LeaderBoard728x90 = 4;
	private static final int Smart = 5;

	private AdView m_adView = null;
	private int m_x;
	private int m_y;
	/**
	 * Size of the current view; bannerChanged reloads when it differs from getAdSize, so null
	 * forces a reload.
	 */
	private AdSize m_lastAdSize;
	/**
	 * Set false after the first failure and never reset, so only one failed load in the item's
	 * life is retried.
	 */
	private boolean retry = true;

	public AdMobBannerItem(long nativeRef)
	{
		super(nativeRef);
	}

	@Override
	public void onPluginResume()
	{
		if (m_adView != null)
			m_adView.resume();
	}

	@Override
	public void onPluginPause()
	{
		if (m_adView != null)
			m_adView.pause();
	}

	@Override
	public void onPluginDestroy()
	{
		if (m_adView != null)
			m_adView.destroy();
	}

	@Override
	public void onPluginConfigurationChanged(Configuration configuration) {
		// only a SMART banner is recreated for the new configuration
		log("Configuration changed, reload banner");
		// Only a smart banner's size follows the screen; clearing m_lastAdSize makes bannerChanged
		// see null differ from SMART_BANNER and request again.
		if (m_adView != null && m_lastAdSize == AdSize.SMART_BANNER)
		{
			log("Really reload!");
			m_lastAdSize = null;
			bannerChanged();
		}
	}

	/**
	 * Does nothing while the native reference is 0. Hiding destroys, removes and drops the view, so
	 * showing it again requests a fresh ad.
	 */
	public void setVisible(final boolean visible)
	{
		if (m_nativeRef != 0)
		{
			Utils.getQtActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					if (m_adView == null && visible)
						requestAd();
					if (m_adView != null)
					{
						if (visible)
							m_adView.resume();
						else
						{
							m_adView.pause();
							m_adView.destroy();
							if (m_adView.getParent() != null)
							{
								((ViewGroup)m_adView.getParent()).removeView(m_adView);
							}
							m_adView = null;
						}
					}
				}
			});
		}
	}

	/**
	 * Reloads only when a view exists and the size code changed, e.g. code 1 to 4 replaces a
	 * BANNER view with a LEADERBOARD one.
	 */
	public void bannerChanged()
	{
		log("bannerChanged() called");
		Utils.getQtActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				if (m_adView != null && m_lastAdSize != getAdSize())
					requestAd();
			}
		});
	}

	/**
	 * The position is stored even with no view so that onAdLoaded can apply it to the first loaded
	 * ad.
	 */
	public void updateBannerPosition(final int x, final int y)
	{
		m_x = x;
		m_y = y;
		if (m_adView != null)
		{
			Utils.getQtActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					// invalidate old component
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_adView.getLayoutParams();
					// Params are null until the view has been added to the content, in which case
					// nothing is moved or reported.
					if (params != null)
					{
						params.gravity = Gravity.TOP | Gravity.LEFT;
						params.width = LayoutParams.WRAP_CONTENT;
						params.height = LayoutParams.WRAP_CONTENT;
						params.leftMargin = x;
						params.topMargin = y;
						m_adView.setLayoutParams(params);
						m_adView.invalidate();
						m_adView.forceLayout();
						Display display = Utils.getQtActivity().getWindowManager().getDefaultDisplay();
						// Measured against the display size so sizeUpdated can report the banner's
						// width and height to native.
						m_adView.measure(display.getWidth(), display.getHeight());
						sizeUpdated(m_nativeRef, m_adView.getMeasuredWidth(), m_adView.getMeasuredHeight());
					}
				}
			});
		}
	}

	/**
	 * Any existing view is paused, destroyed and removed first; the new view stays detached until
	 * onAdLoaded.
	 */
	private void requestAd()
	{
		m_lastAdSize = getAdSize();
		if (m_lastAdSize != null)
		{
			if (m_adView != null)
			{
				FrameLayout p = (FrameLayout)m_adView.getParent();
				m_adView.pause();
				m_adView.destroy();
				if (p != null)
					p.removeView(m_adView);
				m_adView = null;
			}
			m_adView = new AdView(Utils.getQtActivity());
			m_adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded() {
					log("Ad loaded");
					if (m_adView != null)
					{
						// Only the first load adds the view; later loads keep the existing parent
						// and position.
						if (m_adView.getParent() == null)
						{
							Utils.getQtActivity().getWindow().addContentView(m_adView,
									new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							// update position of the banner
							updateBannerPosition(m_x, m_y);
						}
					}
					adReceived(m_nativeRef);
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The first failure triggers one fresh request with a new view; later failures
					// are reported to native.
					if (retry)
					{
						retry = false;
						requestAd();
					}
					else
					{
						log("Ad failed: " + errorCode);
						adFailedToReceive(m_nativeRef);
						// The view is already gone when the banner was hidden during the load.
						if (m_adView != null)
						{
							m_adView.destroy();
							if (m_adView.getParent() != null)
							{
								((ViewGroup)m_adView.getParent()).removeView(m_adView);
							}
							m_adView = null;
						}
					}
				}

				@Override
				public void onAdOpened()
				{
					adOpened(m_nativeRef);
				}

				@Override
				public void onAdClosed()
				{
					adClosed(m_nativeRef);
				}

				@Override
				public void onAdLeftApplication()
				{
					log("Java ad left application");
					adLeftApplication(m_nativeRef);
				}
			});
			m_adView.setAdUnitId(getAdUnitId(m_nativeRef));
			m_adView.setAdSize(m_lastAdSize);
			AdRequest.Builder adBuilder = new AdRequest.Builder();
			// The emulator is always a test device, plus any ids supplied by the native side.
			adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			String deviceIds[] = getTestDeviceIds(m_nativeRef);
			for (String id : deviceIds)
			{
				adBuilder.addTestDevice(id);
			}
			// The families flag goes to AdMob as a network extras bundle, while child-directed
			// treatment uses the builder's own tag.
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
			m_adView.loadAd(adBuilder.build());
		}
	}

	private AdSize getAdSize()
	{
		final int size = getBannerSize(m_nativeRef);
		AdSize adSize = null;
		switch (size) {
		case Standard320x50:
			adSize = AdSize.BANNER;
			break;
		case MediumRect300x250:
			adSize = AdSize.MEDIUM_RECTANGLE;
			break;
		case Large468x60:
			adSize = AdSize.FULL_BANNER;
			break;
		case LeaderBoard728x90:
			adSize = AdSize.LEADERBOARD;
			break;
		case Smart:
			adSize = AdSize.SMART_BANNER;
			break;
		}
		return adSize;
	}

	static public native void adReceived(long ref);
	static public native void adFailedToReceive(long ref);
	static public native void adOpened(long ref);
	static public native void adClosed(long ref);
	static public native void adLeftApplication(long ref);
	static public native void sizeUpdated(long ref, int width, int height);
	static public native int getBannerSize(long ref);
}
