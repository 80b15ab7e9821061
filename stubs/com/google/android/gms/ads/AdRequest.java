// Stand-in for the ad service (not served by any registry): a request keeps what it is given and
// answers a load later on the main thread, with no network.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "emulator";
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final List<String> m_testDevices = new ArrayList<String>();
    private final Map<String, Bundle> m_extras = new LinkedHashMap<String, Bundle>();
    private boolean m_childDirected;

    /**
     * Logs what is asked and answers on the main thread: a failure when the unit id is empty or
     * the ad has no size, else a loaded ad. Nothing is said once the ad has no listener.
     */
    void load(final Ad ad, String adUnitId, boolean sized)
    {
        final boolean loads = adUnitId != null && adUnitId.length() > 0 && sized;
        Log.i("Ads", "loadAd " + adUnitId + ": test devices " + m_testDevices + ", extras " + m_extras
                + ", child directed " + m_childDirected);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                AdListener listener = ad.listener();
                if (listener == null)
                    return;
                if (loads)
                {
                    ad.loaded();
                    listener.onAdLoaded();
                }
                else
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    /** What a request answers to. */
    interface Ad
    {
        AdListener listener();

        void loaded();
    }

    public static class Builder
    {
        private final AdRequest m_request = new AdRequest();

        public Builder addTestDevice(String deviceId)
        {
            m_request.m_testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras)
        {
            m_request.m_extras.put(adapterClass.getName(), extras);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected)
        {
            m_request.m_childDirected = childDirected;
            return this;
        }

        public AdRequest build()
        {
            return m_request;
        }
    }
}
