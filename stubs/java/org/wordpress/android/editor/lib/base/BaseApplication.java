/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.base.BaseApplication:
 * only its static screen width (pixels) is used.
 */
package org.wordpress.android.editor.lib.base;

import android.app.Application;
import android.content.res.Resources;

public class BaseApplication extends Application {

    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
}
