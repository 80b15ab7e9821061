// Stand-in for the ad service: a banner view that measures to its ad size and reports a click as
// opened, left application and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View implements AdRequest.Ad
{
    private AdListener m_listener;
    private AdSize m_adSize;
    private String m_adUnitId;

    public AdView(Context context)
    {
        super(context);
        // A click fires opened, left-application and closed at once here; the real view reports
        // these only as the user opens and leaves the ad.
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (m_listener != null)
                {
                    m_listener.onAdOpened();
                    m_listener.onAdLeftApplication();
                    m_listener.onAdClosed();
                }
            }
        });
    }

    public void setAdListener(AdListener listener)
    {
        m_listener = listener;
    }

    public void setAdUnitId(String adUnitId)
    {
        m_adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        m_adSize = adSize;
    }

    public void loadAd(AdRequest request)
    {
        request.load(this, m_adUnitId, m_adSize != null);
    }

    public void pause()
    {
        Log.i("Ads", "pause " + m_adUnitId);
    }

    public void resume()
    {
        Log.i("Ads", "resume " + m_adUnitId);
    }

    public void destroy()
    {
        m_listener = null;
    }

    @Override
    public AdListener listener()
    {
        return m_listener;
    }

    @Override
    public void loaded()
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (m_adSize == null)
            setMeasuredDimension(0, 0);
        else
            setMeasuredDimension(m_adSize.getWidthInPixels(getContext()), m_adSize.getHeightInPixels(getContext()));
    }
}
