// Stand-in for the maker's framework (com.zsxf.framework): "rate this app" dialog.
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class EvaluateDialogUtil {

    /**
     * Asks for a rating; "去评价" opens the app's page in an app store, then calls the listener
     * (if any).
     */
    public static void showEvaluateDialog(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("给个好评")
                .setMessage("喜欢这个应用吗？去应用市场给我们评个分吧！")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("去评价", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (Exception e) {
                        Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                })
                .show();
    }
}
