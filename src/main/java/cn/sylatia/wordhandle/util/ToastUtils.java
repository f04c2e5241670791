/*
 * Shows a short toast through the application context. On the main thread it shows the toast
 * directly; otherwise it posts the toast to a main-looper Handler, so background threads can call
 * it.
 */
package cn.sylatia.wordhandle.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sylatia.wordhandle.MyApplication;

public class ToastUtils {

    public static void showShort(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }
}
