package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.sylatia.wordhandle.R;

import com.blankj.utilcode.util.SPUtils;

/**
 * 常见问题: shows the FAQ text cached under "frequently" when "frequentlyBoole" says one exists,
 * otherwise says there is none.
 */
public class FrequentlyActivity extends TitleBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.ui_title_frequently);
        TextView tvContent = findViewById(R.id.tv_page_content);
        if (getIntent().getBooleanExtra("frequentlyBoole", false)) {
            tvContent.setText(SPUtils.getInstance().getString("frequently"));
        } else {
            tvContent.setText(R.string.ui_frequently_none);
        }
    }
}
