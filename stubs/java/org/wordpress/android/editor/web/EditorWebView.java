/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.web.EditorWebView: a
 * WebView showing the editor page file:///android_asset/editor.html (a contenteditable page) and
 * driving it with script calls. The page is loaded once the view is attached, so JS interfaces the
 * screen adds in onCreate ("EQ", "TableJS") are there when it loads; script calls made before the
 * page has finished loading wait and run in order after it.
 */
package org.wordpress.android.editor.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.wordpress.android.editor.lib.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class EditorWebView extends WebView {

    public static final String EDITOR_URL = "file:///android_asset/editor.html";

    private final List<String> pending = new ArrayList<>();
    private boolean loaded;
    private boolean ready;

    public EditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (EDITOR_URL.equalsIgnoreCase(url)) {
                    ready = true;
                    List<String> scripts = new ArrayList<>(pending);
                    pending.clear();
                    for (String script : scripts) {
                        evaluateJavascript(script, null);
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            loadUrl(EDITOR_URL);
        }
    }

    /**
     * Runs the script in the page now, or after the page has loaded.
     */
    private void exec(String script) {
        if (ready) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    public void setHTML(String html) {
        exec("RICHEditor.setHtml('" + HtmlUtils.changeHtml(html) + "')");
    }

    /**
     * Asks the page for its HTML; it answers EQ.executeCallback(callbackName, html), which the
     * JsCallbackReceiver hands to EditCallback.executeHtml.
     */
    public void getHtml(String callbackName) {
        exec("RICHEditor.getHtml('" + HtmlUtils.changeHtml(callbackName) + "')");
    }

    public void setFontSize(int size) {
        exec("RICHEditor.setFontSize(" + size + ")");
    }

    public void setTextColor(String color) {
        exec("RICHEditor.setTextColor('" + HtmlUtils.changeHtml(color) + "')");
    }

    /**
     * A formatting command of the page (document.execCommand), e.g. "bold" or "insertOrderedList".
     */
    public void execCommand(String command) {
        exec("RICHEditor.exec('" + HtmlUtils.changeHtml(command) + "')");
    }

    /**
     * Inserts the HTML at the caret.
     */
    public void insertHtml(String html) {
        exec("RICHEditor.insertHtml('" + HtmlUtils.changeHtml(html) + "')");
    }

    /**
     * Replaces the table the caret was last in (reported through TableJS.html) with the HTML, or
     * inserts it at the caret when there is none.
     */
    public void replaceTable(String html) {
        exec("RICHEditor.replaceTable('" + HtmlUtils.changeHtml(html) + "')");
    }
}
