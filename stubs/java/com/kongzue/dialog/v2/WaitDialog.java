/*
 * Stand-in for Kongzue Dialog v2's com.kongzue.dialog.v2.WaitDialog: a small waiting box with a
 * spinner and the text, up until WaitDialog.dismiss().
 */
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;

public class WaitDialog {

    private static Dialog current;

    public static void show(Context context, String tip) {
        dismiss();
        current = TipDialog.createDialog(context, tip, true);
        current.setCancelable(false);
        current.show();
    }

    public static void dismiss() {
        if (current != null) {
            if (current.isShowing()) {
                current.dismiss();
            }
            current = null;
        }
    }
}
