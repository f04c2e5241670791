/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.view.HeaderActionBarView:
 * a title bar built in code, "返回" on the left, the title in the middle and the right action's text
 * (hidden when empty) on the right, in the theme colour.
 */
package org.wordpress.android.editor.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.wordpress.android.editor.lib.utils.SharedUtils;

public class HeaderActionBarView extends LinearLayout {

    public interface HeaderActionBarCallback {
        void onBack();

        void onRight();
    }

    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvRight;
    private HeaderActionBarCallback callback;

    public HeaderActionBarView(Activity activity, String title, String rightText) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(activity, SharedUtils.getThemeColor(activity)));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        setMinimumHeight(height);

        tvBack = makeText(activity, "返回", Gravity.CENTER);
        tvTitle = makeText(activity, title, Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvRight = makeText(activity, rightText, Gravity.CENTER);
        tvRight.setVisibility(TextUtils.isEmpty(rightText) ? INVISIBLE : VISIBLE);

        addView(tvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(tvTitle, new LayoutParams(0, height, 1));
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRight();
                }
            }
        });
    }

    private static TextView makeText(Activity activity, String text, int gravity) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(gravity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    public void setBarListener(HeaderActionBarCallback callback) {
        this.callback = callback;
    }
}
