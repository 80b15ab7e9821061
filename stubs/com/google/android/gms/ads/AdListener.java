// Stand-in for the ad service: the events an ad reports, each ignored unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdLeftApplication() {}
}
