// Stand-in for the ad service's AdMob adapter: only the key class for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
