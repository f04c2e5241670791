package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylatia.wordhandle.R;

/**
 * Base of the screens with a title bar: the frame holds the bar (back icon iv_back and title
 * tv_title) and the subclass layout from getContentViewId() below it. Subclasses bind their own
 * views; the frame's iv_back is the only one in the hierarchy, so bindings that look it up in the
 * decor view find this one.
 */
public abstract class TitleBaseActivity extends AppCompatActivity {

    protected TextView tv_title;

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_base);
        tv_title = findViewById(R.id.tv_title);
        FrameLayout content = findViewById(R.id.fl_title_content);
        LayoutInflater.from(this).inflate(getContentViewId(), content, true);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
