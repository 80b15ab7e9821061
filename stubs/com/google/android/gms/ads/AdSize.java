// Stand-in for the ad service: banner sizes in dp; SMART_BANNER takes the full width offered.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize
{
    private static final int FULL_WIDTH = -1;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    /**
     * Height is fixed at 50 dp here; the real smart banner uses 32, 50 or 90 dp depending on
     * screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int m_width;
    private final int m_height;

    private AdSize(int width, int height)
    {
        m_width = width;
        m_height = height;
    }

    int getWidthInPixels(Context context)
    {
        if (m_width == FULL_WIDTH)
            return context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(m_width * context.getResources().getDisplayMetrics().density);
    }

    int getHeightInPixels(Context context)
    {
        return Math.round(m_height * context.getResources().getDisplayMetrics().density);
    }
}
