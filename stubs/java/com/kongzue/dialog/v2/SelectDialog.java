/*
 * Stand-in for Kongzue Dialog v2's com.kongzue.dialog.v2.SelectDialog: an AlertDialog with title,
 * message, an OK and a cancel button, each calling the DialogInterface listener it was built with.
 */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog {

    private final Context context;
    private final String title;
    private final String msg;
    private final String okText;
    private final DialogInterface.OnClickListener okListener;
    private final String cancelText;
    private final DialogInterface.OnClickListener cancelListener;

    private SelectDialog(Context context, String title, String msg, String okText,
                         DialogInterface.OnClickListener okListener, String cancelText,
                         DialogInterface.OnClickListener cancelListener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.okText = okText;
        this.okListener = okListener;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
    }

    public static SelectDialog build(Context context, String title, String msg, String okText,
                                     DialogInterface.OnClickListener okListener, String cancelText,
                                     DialogInterface.OnClickListener cancelListener) {
        return new SelectDialog(context, title, msg, okText, okListener, cancelText, cancelListener);
    }

    /**
     * DialogSettings.style and use_blur are never read, so every dialog is a platform AlertDialog
     * in a light or dark device-default theme, whereas Kongzue Dialog v2 draws its own layout for
     * each style.
     */
    public void showDialog() {
        int theme = DialogSettings.dialog_theme == DialogSettings.THEME_DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
