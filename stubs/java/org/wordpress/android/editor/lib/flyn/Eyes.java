/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.flyn.Eyes.
 */
package org.wordpress.android.editor.lib.flyn;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class Eyes {

    /**
     * Colours the status bar with the color value (not a resource id).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
