/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.web.listener.EditCallback:
 * what the editor page reports, delivered by JsCallbackReceiver on the main thread. The page here
 * has no image or custom callbacks, so executeCallback and the executeXxxImg methods are never
 * called.
 */
package org.wordpress.android.editor.web.listener;

import org.wordpress.android.editor.web.bean.ImgEditBean;

public interface EditCallback {

    /**
     * The page's HTML, the answer to EditorWebView.getHtml.
     */
    void executeHtml(String html);

    void executeCallback(String data);

    void executeDelImg(String src);

    void executeEditImg(ImgEditBean bean);

    void executeUploadImg(String data);

    /**
     * The page's HTML after the user changed it.
     */
    void inputHtml(String html);

    /**
     * The HTML the page now shows after EditorWebView.setHTML.
     */
    void setHtmlSuccess(String html);
}
