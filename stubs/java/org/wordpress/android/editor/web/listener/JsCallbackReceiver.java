/*
 * Stand-in for the modified editor module's
 * org.wordpress.android.editor.web.listener.JsCallbackReceiver: the object the editor page reaches
 * as window.EQ. The page calls EQ.executeCallback(name, data); the name picks the EditCallback
 * method ("inputHtml", "setHtmlSuccess", "delImg", "editImg", "uploadImg", "callback"), and any
 * other name is the one given to EditorWebView.getHtml, so data is the page's HTML for
 * executeHtml. Calls reach the EditCallback on the main thread.
 */
package org.wordpress.android.editor.web.listener;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import org.wordpress.android.editor.web.bean.ImgEditBean;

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
        } else if ("delImg".equals(name)) {
            editCallback.executeDelImg(data);
        } else if ("editImg".equals(name)) {
            editCallback.executeEditImg(new Gson().fromJson(data, ImgEditBean.class));
        } else if ("uploadImg".equals(name)) {
            editCallback.executeUploadImg(data);
        } else if ("callback".equals(name)) {
            editCallback.executeCallback(data);
        } else {
            editCallback.executeHtml(data);
        }
    }
}
