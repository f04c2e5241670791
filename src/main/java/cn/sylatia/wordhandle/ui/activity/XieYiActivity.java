/*
 * Shows a fixed layout whose back icon calls finish, returning to the previous screen on the back
 * stack.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylatia.wordhandle.R;

/**
 * 用户协议
 */
public class XieYiActivity extends AppCompatActivity {
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);

        // The back view is found by id iv_edit_back; a layout without that id makes
        // setOnClickListener throw.
        ivBack = findViewById(R.id.iv_edit_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
