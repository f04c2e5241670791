/*
 * Previews one saved history version of a note as HTML in a WebView and can restore it on request.
 * initDatas reads the history id, type and contents id from the launching Intent and starts
 * loading the local preview page. It then looks up the HistoryNote and its Note and queues a
 * script that injects the history HTML. execScript keeps retrying every 100 ms until
 * onPageFinished sets isReady. The header's right button opens a confirm dialog; confirming runs
 * recoveryNote, which may rewrite database records, and then back() closes the screen with result
 * code 2002.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import cn.sylatia.wordhandle.R;

import com.longtu.base.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.HistoryNote;
import org.wordpress.android.editor.lib.dao.Note;
import org.wordpress.android.editor.lib.flyn.Eyes;
import org.wordpress.android.editor.lib.utils.HtmlUtils;
import org.wordpress.android.editor.lib.utils.SharedUtils;
import org.wordpress.android.editor.view.HeaderActionBarView;

/**
 * 历史文档的预览
 */
public class HistoryPreviewActivity extends WebBaseActivity {

    private HeaderActionBarView headerActionBarView;
    private WebView webPreview;
    private ProgressBar pbCash;

    /**
     * js回调接口名
     */
    private static final String JS_CALLBACK = "EQ";
    /**
     * 编辑器的html文件地址
     */
    private static final String SETUP_HTML = "file:///android_asset/preview.html";
    /**
     * Polled by execScript; it becomes true only when the page that finished loading is
     * SETUP_HTML, and any other finished URL resets it to false.
     */
    private boolean isReady = false;
    /**
     * Stays null when historyNoteId is 0 or the lookup finds nothing, which is why onRight checks
     * it before opening the restore dialog.
     */
    private HistoryNote historyNote;
    private DaoManager daoManager;
    /**
     * A value of 2 makes recoveryNote skip every database write and only return the result.
     */
    private int type;
    /**
     * Null when the history's local id matches no note; recoveryNote then creates a new note
     * instead of updating this one.
     */
    private Note note;
    /**
     * Defaults to 1 when the Intent carries no "contentsId" extra.
     */
    private long contentsId;
    private long historyNoteId;
    private Message msg;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_history_preview);
    }

    @Override
    public void initViews() {
        webPreview = findViewById(R.id.webPreview);
        pbCash = findViewById(R.id.pbCash);
        // setListener attaches its callback to this header, so the header has to be built here
        // before listeners are set.
        headerActionBarView = new HeaderActionBarView(this, getString(R.string.preview_name), getString(R.string.action_recovery));
    }

    @Override
    public void initDatas() {

        setBar(headerActionBarView);
        Eyes.setStatusBarColor(this, ContextCompat.getColor(this, R.color.blue));
        // A missing extra gives 0, and the id > 0 check below then skips every lookup.
        historyNoteId = getIntent().getLongExtra("historyNoteId", 0);
        type = getIntent().getIntExtra("type", 0);
        contentsId = getIntent().getLongExtra("contentsId", 1);

        daoManager = DaoManager.getInstance(this);

        // The settings and clients are installed before loadUrl, so onPageFinished sees the
        // SETUP_HTML load and can set isReady.
        setWebViewParams();
        pbCash.setVisibility(View.GONE);
        setProgressStyle();

        // Loading is asynchronous, so the setHtml call below does not run directly; execScript
        // holds it until the page has finished.
        webPreview.loadUrl(SETUP_HTML);

        if (historyNoteId > 0) {
            historyNote = daoManager.findHistoryNote(historyNoteId);
            if (historyNote != null) {
                note = daoManager.findNote(historyNote.getLocalId());
                // The converted HTML is placed inside single quotes in the script text, so setHtml
                // receives it as a JavaScript string literal.
                execScript("RICHEditor.setHtml('" + HtmlUtils.changeHtml(historyNote.getHtml()) + "')");
            }
        }
    }

    @Override
    public void setListener() {
        headerActionBarView.setBarListener(new HeaderActionBarView.HeaderActionBarCallback() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRight() {
                // recoveryNote reads historyNote.getLocalId(), so the dialog is only offered once
                // a history record was actually found.
                if (historyNote == null) {
                    ToastUtils.show(HistoryPreviewActivity.this, "历史文档不存在！");
                } else {
                    recoveryDialog();
                }
            }
        });
    }

    @Override
    public void setDatas() {

    }

    /**
     * Returns the history id under result code 2002; the home menu item and onBack finish without
     * setting any result.
     */
    private void back() {
        intent = new Intent();
        intent.putExtra("historyNoteId", historyNoteId);
        setResult(2002, intent);
        finish();
    }

    /**
     * 执行js脚本，页面未就绪时稍后重试
     *
     * @param script 要执行的脚本
     */
    private void execScript(final String script) {
        if (isReady) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String js = "javascript:" + script;
                    // The script keeps its "javascript:" prefix on both paths: evaluateJavascript
                    // is used from KitKat on, and loadUrl before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webPreview.evaluateJavascript(js, null);
                    } else {
                        webPreview.loadUrl(js);
                    }
                }
            });
        } else {
            // Runs on a new Handler for the current thread and reschedules itself after 100 ms
            // with no retry limit, so it keeps polling for as long as isReady stays false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    execScript(script);
                }
            }, 100);
        }
    }

    private void setProgressStyle() {
        // Builds a two-layer drawable: a light gray rounded background and a rounded bar in the
        // theme color, clipped horizontally from the left. The ClipDrawable level therefore shows
        // the progress as a fraction of the width. The ids background and progress let ProgressBar
        // find each layer.
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setCornerRadius(2);
        bgShape.setColor(Color.LTGRAY);
        GradientDrawable progressShape = new GradientDrawable();
        progressShape.setCornerRadius(2);
        progressShape.setColor(ContextCompat.getColor(this, SharedUtils.getThemeColor(this)));
        ClipDrawable clipDrawable = new ClipDrawable(progressShape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgShape, clipDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        pbCash.setProgressDrawable(layerDrawable);
    }

    private void setWebViewParams() {
        webPreview.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page scripts under the name "EQ", so they can call the
        // @JavascriptInterface method executeCallback.
        webPreview.addJavascriptInterface(this, JS_CALLBACK);
        webPreview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
        // 开启 database storage API 功能
        webPreview.getSettings().setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        webPreview.getSettings().setDomStorageEnabled(true);

        webPreview.getSettings().setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        webPreview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webPreview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webPreview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webPreview.getSettings().setAllowFileAccess(true);

        webPreview.getSettings().setAllowFileAccessFromFileURLs(false);

        webPreview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isReady = url.equalsIgnoreCase(SETUP_HTML);
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar starts hidden and is shown for each page load, then hidden again in
                // onPageFinished.
                pbCash.setVisibility(View.VISIBLE);
            }

        });

        webPreview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebChromeClient reports progress from 0 to 100, which matches the ProgressBar's
                // default maximum.
                pbCash.setProgress(newProgress);
            }
        });
    }

    /**
     * 接收js回调
     */
    @JavascriptInterface
    public void executeCallback(final String callbackName, String callbackData) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, and only home closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void recoveryDialog() {

        // Only the confirm button leads to recoveryNote; cancelling leaves everything unchanged.
        new XPopup.Builder(this).asConfirm("恢复文档提醒", "确定要恢复该版本历史文档？", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                recoveryNote();
            }
        }).show();
    }

    private void recoveryNote() {

        if (type == 2) {
            back();
        } else {
            if (note == null) {
                //去创建一个文档
                Note newNote = daoManager.createNote("", contentsId);
                // An empty note is created under contentsId. Every history record that carried the
                // old local id is then moved to the new note id and given the same contents id.
                daoManager.setHistoryNoteLocalId(historyNote.getLocalId(), newNote.getId());
                daoManager.setHistoryNoteContentIdbyLocalId(newNote.getId(), contentsId);
                back();
            } else {
                // The existing note is moved to contentsId and keeps its own update time. Its
                // history records get the same contents id, and saveHistoryNote is then called
                // with the note's id and sync id.
                daoManager.setNoteContents(note, contentsId, note.getUpdateTime());
                daoManager.setHistoryNoteContentIdbyLocalId(note.getId(), contentsId);
                daoManager.saveHistoryNote(note.getId(), note.getSyncId());
                back();
            }
        }
    }
}
