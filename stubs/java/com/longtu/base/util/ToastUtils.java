/*
 * Stand-in for com.longtu.base.util.ToastUtils (library not served here): shows a short toast.
 */
package com.longtu.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
