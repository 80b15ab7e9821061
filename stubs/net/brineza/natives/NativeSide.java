// Stand-in for the C++ side of the app, which answers the Java classes' native methods through JNI.
// Its Robolectric shadows, listed in robolectric.properties, answer with the values that a caller
// set for a native reference and record every callback, with its arguments, in order.
package net.brineza.natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brineza.helper.NativeUtils;
import net.brineza.plugins.admob.AdMobBannerItem;
import net.brineza.plugins.admob.AdMobInterstitialItem;
import net.brineza.plugins.admob.AdMobItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeSide
{
    private static final Map<String, Object> s_values = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final List<String> s_calls = Collections.synchronizedList(new ArrayList<String>());

    /** Sets what native code answers for a reference, e.g. set(1, "adUnitId", "unit"). */
    public static void set(long ref, String key, Object value)
    {
        s_values.put(ref + key, value);
    }

    /** The callbacks so far, as "name ref arguments...". */
    public static List<String> calls()
    {
        return s_calls;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long ref, String key, T unset)
    {
        Object value = s_values.get(ref + key);
        // A reference with no value set answers with the caller's default instead of anything from
        // C++: an empty string, an empty array, false or 0.
        return value == null ? unset : (T) value;
    }

    /**
     * Callbacks only append a line here and run no C++ code; for example, record("sizeUpdated", 5,
     * 320, 50) adds "sizeUpdated 5 320 50".
     */
    private static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args)
            call.append(' ').append(arg);
        s_calls.add(call.toString());
    }

    @Implements(NativeUtils.class)
    public static class Utils
    {
        @Implementation
        protected static void messageBoxCallback(long reference, boolean result)
        {
            record("messageBoxCallback", reference, result);
        }

        @Implementation
        protected static void textInputCallback(long reference, boolean result, String text)
        {
            record("textInputCallback", reference, result, text);
        }
    }

    @Implements(AdMobItem.class)
    public static class AdMob
    {
        @Implementation
        protected static String getAdUnitId(long ref)
        {
            return get(ref, "adUnitId", "");
        }

        @Implementation
        protected static String[] getTestDeviceIds(long ref)
        {
            return get(ref, "testDeviceIds", new String[0]);
        }

        @Implementation
        protected static boolean isDesignedForFamilies(long ref)
        {
            return get(ref, "designedForFamilies", false);
        }

        @Implementation
        protected static boolean isChildDirectedTreatment(long ref)
        {
            return get(ref, "childDirectedTreatment", false);
        }
    }

    @Implements(AdMobBannerItem.class)
    public static class Banner
    {
        @Implementation
        protected static int getBannerSize(long ref)
        {
            return get(ref, "bannerSize", 0);
        }

        @Implementation
        protected static void adReceived(long ref)
        {
            record("adReceived", ref);
        }

        @Implementation
        protected static void adFailedToReceive(long ref)
        {
            record("adFailedToReceive", ref);
        }

        @Implementation
        protected static void adOpened(long ref)
        {
            record("adOpened", ref);
        }

        @Implementation
        protected static void adClosed(long ref)
        {
            record("adClosed", ref);
        }

        @Implementation
        protected static void adLeftApplication(long ref)
        {
            record("adLeftApplication", ref);
        }

        @Implementation
        protected static void sizeUpdated(long ref, int width, int height)
        {
            record("sizeUpdated", ref, width, height);
        }
    }

    @Implements(AdMobInterstitialItem.class)
    public static class Interstitial
    {
        @Implementation
        protected static void interstitialReceived(long ref)
        {
            record("interstitialReceived", ref);
        }

        @Implementation
        protected static void interstitialFailedToReceive(long ref)
        {
            record("interstitialFailedToReceive", ref);
        }

        @Implementation
        protected static void interstitialOpened(long ref)
        {
            record("interstitialOpened", ref);
        }

        @Implementation
        protected static void interstitialClosed(long ref)
        {
            record("interstitialClosed", ref);
        }

        @Implementation
        protected static void interstitialLeftApplication(long ref)
        {
            record("interstitialLeftApplication", ref);
        }
    }
}
