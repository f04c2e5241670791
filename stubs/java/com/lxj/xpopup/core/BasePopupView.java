/*
 * Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: a FrameLayout that, on its first show(),
 * inflates getInnerLayoutId() into itself, runs onCreate() and is then shown in a Dialog;
 * dismiss() closes it.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected Dialog createDialog() {
        if (getInnerLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, true);
        }
        onCreate();
        Dialog popup = new Dialog(getContext());
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(this);
        return popup;
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
