package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sylatia.wordhandle.R;

import com.blankj.utilcode.util.SPUtils;

/**
 * Shows a web page titled by the "title" extra. The page is the URL stored in preferences under
 * the config key named by the "keyword" extra, or else the "url" extra.
 */
public class WebViewActivity extends TitleBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());

        String url = null;
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            url = SPUtils.getInstance().getString(keyword);
        }
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
