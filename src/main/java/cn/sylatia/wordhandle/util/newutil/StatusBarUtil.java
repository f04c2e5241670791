package cn.sylatia.wordhandle.util.newutil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status and navigation bar helpers for screens that draw under the status bar.
 */
public class StatusBarUtil {

    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.BLACK);
    }

    /**
     * Lets the layout draw under the status bar and colours the bar with colorRes.
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Makes view as tall as the status bar, so it stands in for the bar above the content.
     */
    public static void setMyBarHeight(View view, Activity activity) {
        int height = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
