/*
 * Stand-in for the modified editor module's
 * org.wordpress.android.editor.web.listener.JsCallbackReceiver: the object the editor page reaches
 * as window.EQ. The page calls EQ.executeCallback(name, data); "inputHtml" and "setHtmlSuccess"
 * go to the EditCallback method of that name, and any other name is the one given to
 * EditorWebView.getHtml, so data is the page's HTML for executeHtml. Calls reach the EditCallback
 * on the main thread.
 */
package org.wordpress.android.editor.web.listener;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class JsCallbackReceiver {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditCallback editCallback;

    public JsCallbackReceiver() {
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    @JavascriptInterface
    public void executeCallback(final String name, final String data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(name, data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data);
                }
            });
        }
    }

    private void dispatch(String name, String data) {
        if (editCallback == null) {
            return;
        }
        if ("inputHtml".equals(name)) {
            editCallback.inputHtml(data);
        } else if ("setHtmlSuccess".equals(name)) {
            editCallback.setHtmlSuccess(data);
        } else {
            editCallback.executeHtml(data);
        }
    }
}
