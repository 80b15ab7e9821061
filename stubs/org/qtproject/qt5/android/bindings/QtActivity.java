// Stand-in for Qt's Android runtime: the activity that QtNative.activity() returns while it exists.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt5.android.QtNative;

public class QtActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        QtNative.setActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (QtNative.activity() == this)
            QtNative.setActivity(null);
    }
}
