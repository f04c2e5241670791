/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.utils.TableJSUtils: the
 * object the editor page reaches as window.TableJS. The table functions (addRow, delRow, addColumn,
 * delColumn) report the changed table with success(html, id), or error(pageHtml, "") when the
 * caret is in no table; html(tableHtml) reports the table the caret moved into ("" when it left
 * one). Calls reach the TableListener on the main thread.
 */
package org.wordpress.android.editor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class TableJSUtils {

    public interface TableListener {
        void success(String html, String id);

        void error(String html, String id);

        void html(String html);
    }

    private final Handler handler;
    private final TableListener listener;

    public TableJSUtils(Context context, TableListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    @JavascriptInterface
    public void success(final String html, final String id) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.success(html, id);
            }
        });
    }

    @JavascriptInterface
    public void error(final String html, final String id) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.error(html, id);
            }
        });
    }

    @JavascriptInterface
    public void html(final String html) {
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.html(html);
            }
        });
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
