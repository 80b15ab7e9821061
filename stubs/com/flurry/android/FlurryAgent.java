// Working replacement for the Flurry analytics agent, whose servers cannot be reached here: it
// keeps the settings, the session and the running timed events, and writes what it records to
// logcat (tag FlurryAgent) instead of sending it.
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent
{
    private static final String TAG = "FlurryAgent";

    private static boolean s_logEnabled = true;
    private static int s_logLevel = Log.WARN;
    private static boolean s_logEvents = true;
    private static String s_apiKey;
    private static boolean s_sessionActive;
    private static String s_userId;
    private static int s_age;
    private static byte s_gender = -1;
    private static String s_versionName;
    private static final Map<String, Long> s_timedEvents = new HashMap<String, Long>();

    private FlurryAgent()
    {
    }

    public static String getReleaseVersion()
    {
        // This stub returns a fixed text, while the real agent reports its SDK version.
        return "replacement 1.0";
    }

    public static void setLogEnabled(boolean enabled)
    {
        s_logEnabled = enabled;
    }

    /** Lines below this android.util.Log priority are not written. */
    public static void setLogLevel(int level)
    {
        s_logLevel = level;
    }

    /**
     * Here the context is ignored and the key is only stored and logged. The real agent uses the
     * context to set itself up.
     */
    public static synchronized void init(Context context, String apiKey)
    {
        s_apiKey = apiKey;
        write(Log.INFO, "init " + apiKey);
    }

    public static synchronized void onStartSession(Context context)
    {
        s_sessionActive = true;
        write(Log.INFO, "session started for " + s_apiKey + ": user " + s_userId + ", age " + s_age
                + ", gender " + s_gender + ", version " + s_versionName);
    }

    public static synchronized void onEndSession(Context context)
    {
        s_sessionActive = false;
        write(Log.INFO, "session ended");
    }

    public static synchronized boolean isSessionActive()
    {
        return s_sessionActive;
    }

    public static void logEvent(String name)
    {
        logEvent(name, null, false);
    }

    public static void logEvent(String name, boolean timed)
    {
        logEvent(name, null, timed);
    }

    public static void logEvent(String name, Map<String, String> parameters)
    {
        logEvent(name, parameters, false);
    }

    public static synchronized void logEvent(String name, Map<String, String> parameters, boolean timed)
    {
        if (!s_logEvents)
            return;
        if (timed)
            s_timedEvents.put(name, SystemClock.elapsedRealtime());
        write(Log.INFO, "event " + name + " " + parameters + (timed ? " timed" : ""));
    }

    public static void endTimedEvent(String name)
    {
        endTimedEvent(name, null);
    }

    /** A name that is not running is ignored. */
    public static synchronized void endTimedEvent(String name, Map<String, String> parameters)
    {
        Long start = s_timedEvents.remove(name);
        if (start != null)
            write(Log.INFO, "event " + name + " ended " + parameters + " after "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
    }

    public static void onError(String errorId, String message, Throwable exception)
    {
        write(Log.ERROR, "error " + errorId + ": " + message);
    }

    public static void setUserId(String userId)
    {
        s_userId = userId;
    }

    public static void setAge(int age)
    {
        s_age = age;
    }

    public static void setGender(byte gender)
    {
        s_gender = gender;
    }

    public static void setLogEvents(boolean logEvents)
    {
        s_logEvents = logEvents;
    }

    public static void setVersionName(String versionName)
    {
        s_versionName = versionName;
    }

    private static void write(int priority, String line)
    {
        if (s_logEnabled && priority >= s_logLevel)
            Log.println(priority, TAG, line);
    }
}
