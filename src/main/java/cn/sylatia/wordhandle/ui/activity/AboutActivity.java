/*
 * Shows the app name and version on the about screen, with the title taken from the intent's title
 * extra. The version text is fixed in code, not read from the package.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.sylatia.wordhandle.R;

/**
 * 关于我们: the app name and its version.
 */
public class AboutActivity extends TitleBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getIntent().getStringExtra("title"));
        TextView tvName = findViewById(R.id.tv_about_name);
        TextView tvVersion = findViewById(R.id.tv_about_version);
        tvName.setText(R.string.app_name);
        tvVersion.setText("版本号：2.1.4");
    }
}
