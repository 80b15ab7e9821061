// Stand-in for the ad service: a full-screen ad that loads by AdRequest's rule and is used up
// when shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.Ad
{
    private AdListener m_listener;
    private String m_adUnitId;
    private boolean m_loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdListener(AdListener listener)
    {
        m_listener = listener;
    }

    public void setAdUnitId(String adUnitId)
    {
        m_adUnitId = adUnitId;
    }

    public boolean isLoaded()
    {
        return m_loaded;
    }

    public void loadAd(AdRequest request)
    {
        request.load(this, m_adUnitId, true);
    }

    public void show()
    {
        if (m_loaded)
        {
            m_loaded = false;
            m_listener.onAdOpened();
            // Closed follows opened at once here; the real ad reports closed only when the user
            // dismisses it.
            m_listener.onAdClosed();
        }
    }

    @Override
    public AdListener listener()
    {
        return m_listener;
    }

    @Override
    public void loaded()
    {
        m_loaded = true;
    }
}
