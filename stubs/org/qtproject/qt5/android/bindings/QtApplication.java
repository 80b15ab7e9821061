// Stand-in for Qt's Android runtime: the application base class.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

public class QtApplication extends Application
{
}
