// Stand-in for Qt's Android runtime (not served by any registry): only the running activity that
// the project's code asks for.
package org.qtproject.qt5.android;

import android.app.Activity;

public class QtNative
{
    private static Activity m_activity;

    public static Activity activity()
    {
        return m_activity;
    }

    public static void setActivity(Activity activity)
    {
        m_activity = activity;
    }
}
