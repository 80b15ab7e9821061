/*
 * Static helpers shared by the plugins: access to the current Qt activity, package label and
 * version, WebView user agent, a hashed device id, default shared preferences, string joining and
 * logging gated by DEBUG_LOG.
 */
package net.brineza.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

import net.brineza.helper.VPlayActivity;

import org.qtproject.qt5.android.QtNative;

public class Utils
{
	private static final boolean DEBUG_LOG = true;

	/**
	 * The cast throws ClassCastException if the Qt activity is not a VPlayActivity.
	 */
	public static VPlayActivity getQtActivity()
	{
		return (VPlayActivity)QtNative.activity();
	}

	public static String getPackageName()
	{
		return QtNative.activity().getPackageName();
	}

	/**
	 * Any failure yields an empty string; appending to "" turns the label CharSequence into a
	 * String.
	 */
	public static String getPackageTitle()
	{
		String title = "";
		try
		{
	        PackageManager pm = getQtActivity().getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
			title += pm.getApplicationLabel(ai);
		}
		catch (Exception e)
		{
		}
		return title;
	}

	/**
	 * The int version code is appended to "", giving its decimal text, e.g. 12 becomes "12";
	 * failure leaves "".
	 */
	public static String getVersionCode()
	{
		String version = "";
		try
		{
			version += getQtActivity().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{

		}
		return version;
	}

	public static String getVersionName()
	{
		String version = "";
		try
		{
			version = getQtActivity().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{

		}
		return version;
	}

	/**
	 * WebView must be created on the UI thread, so the caller posts the runnable and waits on it.
	 * Holding r's monitor while posting means the runnable cannot notify before wait releases the
	 * lock, so the wakeup is not lost. Failure leaves an empty string.
	 */
	public static String getUserAgent()
	{
		final StringBuffer ua = new StringBuffer();
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				try
				{
					ua.append(new WebView(Utils.getQtActivity()).getSettings().getUserAgentString());
			    }
			    catch (Exception e)
			    {
			        e.printStackTrace();
			    }
				// this is the runnable itself, the same monitor the caller waits on.
				synchronized (this) {
					notify();
				}
			}
		};

    	synchronized (r) {
            Utils.getQtActivity().runOnUiThread(r);
            try {
                r.wait();
            } catch (Exception e) {
            }
        }
		return ua.toString();
	}

	/**
	 * ANDROID_ID is turned into a name-based UUID, so the same id always yields the same UUID
	 * string; if UTF-8 encoding fails the raw id is returned.
	 */
	public static String getUdid()
	{
		String androidId = Settings.Secure.getString(getQtActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			androidId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
		} catch (UnsupportedEncodingException e) {}
		return androidId;
	}

	public static SharedPreferences getSharedPreferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferences getSharedPreferences()
	{
		return getSharedPreferences(getQtActivity().getApplicationContext());
	}

    /**
     * Null and empty elements are skipped and the separator only goes between kept ones, e.g.
     * ["a", "", null, "b"] with "," gives "a,b"; a null collection gives "".
     */
    public static String join(Collection<?> collection, String separator)
    {
    	String s;
    	if (collection == null)
    		s = "";
    	else
    	{
            Iterator<?> iter = collection.iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext())
            {
                	Object val = iter.next();
                	String str = val == null ? "" : val.toString();
                	if (str.length() > 0)
                	{
                    	if (sb.length() > 0)
                    		sb.append(separator);
                    	sb.append(val);
                	}
            }
            s = sb.toString();
    	}
        return s;
    }

    public static void log(String tag, String output)
    {
    	// DEBUG_LOG is a constant true, so all three log methods always write.
    	if (DEBUG_LOG)
        {
        	Log.i(tag, output);
        }
    }

    public static void logw(String tag, String output)
    {
    	if (DEBUG_LOG)
        {
        	Log.w(tag, output);
        }
    }

    public static void loge(String tag, String output)
    {
    	if (DEBUG_LOG)
    	{
    		Log.e(tag, output);
    	}
    }

}
