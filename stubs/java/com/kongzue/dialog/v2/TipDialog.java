/*
 * Stand-in for Kongzue Dialog v2's com.kongzue.dialog.v2.TipDialog: shows a short tip in a small
 * dialog that closes by itself. The type puts a mark before the text (0 warning "!", 1 error "✕",
 * 2 finished "✓"); howLong 1 keeps it up longer than 0.
 */
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TipDialog {

    private static final String[] MARKS = {"!", "✕", "✓"};

    public static void show(Context context, String tip, int type) {
        show(context, tip, 0, type);
    }

    public static void show(Context context, String tip, int howLong, int type) {
        String mark = type >= 0 && type < MARKS.length ? MARKS[type] + " " : "";
        final Dialog dialog = createDialog(context, mark + tip, false);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, howLong == 1 ? 3500 : 2000);
    }

    /** The small rounded box shared with WaitDialog, coloured by DialogSettings.tip_theme. */
    static Dialog createDialog(Context context, CharSequence text, boolean withProgress) {
        boolean dark = DialogSettings.tip_theme == DialogSettings.THEME_DARK;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? 0xE6333333 : 0xF2FFFFFF);
        bg.setCornerRadius(12 * density);
        box.setBackground(bg);
        if (withProgress) {
            box.addView(new ProgressBar(context));
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(dark ? Color.WHITE : 0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        box.addView(textView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
