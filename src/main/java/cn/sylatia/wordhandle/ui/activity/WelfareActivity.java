package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.sylatia.wordhandle.R;

/**
 * The activity page opened from the home promotion, titled by the "sourceTitle" extra.
 */
public class WelfareActivity extends TitleBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getIntent().getStringExtra("sourceTitle"));
        TextView tvContent = findViewById(R.id.tv_page_content);
        tvContent.setText(R.string.ui_welfare_content);
    }
}
