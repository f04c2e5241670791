/*
 * Stand-in for PromptDialog's me.leefeng.promptlibrary.PromptDialog (library not served here):
 * showError/showSuccess/showInfo/showWarn show the message with a mark in a small box that closes
 * by itself, showLoading shows it with a spinner until dismiss(); showWarnAlert shows the text with
 * the two buttons (first on the left) and calls the pressed one's listener. A new prompt replaces
 * the one showing. No animation runs here: the animation time set is added to the time a tip stays.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {

    private static final long TIP_SHOW_MILLIS = 1500;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;
    private long viewAnimDuration = 300;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void setViewAnimDuration(long viewAnimDuration) {
        this.viewAnimDuration = viewAnimDuration;
    }

    public void showError(String text) {
        showTip("✕", text, false);
    }

    public void showSuccess(String text) {
        showTip("✓", text, false);
    }

    public void showInfo(String text) {
        showTip("i", text, false);
    }

    public void showWarn(String text) {
        showTip("!", text, false);
    }

    public void showLoading(String text) {
        showTip(null, text, true);
    }

    public void showWarnAlert(String text, PromptButton first, PromptButton second) {
        dismiss();
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setNegativeButton(first.getText(), (d, which) -> click(first))
                .setPositiveButton(second.getText(), (d, which) -> click(second))
                .create();
        dialog = alert;
        alert.show();
        pressedColor(alert.getButton(AlertDialog.BUTTON_NEGATIVE), first);
        pressedColor(alert.getButton(AlertDialog.BUTTON_POSITIVE), second);
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void click(PromptButton button) {
        if (button.getListener() != null) {
            button.getListener().onClick(button);
        }
    }

    private void pressedColor(Button view, PromptButton button) {
        if (view != null && button.getFocusBacColor() != 0) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(button.getFocusBacColor()));
            background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            view.setBackground(background);
        }
    }

    private void showTip(String mark, String text, boolean loading) {
        dismiss();
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (18 * density);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);
        if (loading) {
            box.addView(new ProgressBar(activity));
        } else {
            TextView markView = new TextView(activity);
            markView.setText(mark);
            markView.setTextColor(Color.WHITE);
            markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            markView.setGravity(Gravity.CENTER);
            box.addView(markView);
        }
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        box.addView(textView);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(!loading);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        if (!loading) {
            handler.postDelayed(autoDismiss, viewAnimDuration + TIP_SHOW_MILLIS);
        }
    }
}
