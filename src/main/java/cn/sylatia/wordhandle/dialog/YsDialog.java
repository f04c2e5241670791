/*
 * Builds the privacy-policy dialog and reports the user's choice through YsListener. The dialog is
 * not cancelable, so only one of its two buttons closes it. Agree writes the ysxy flag before
 * calling back with true; refuse only calls back with false.
 */
package cn.sylatia.wordhandle.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.sylatia.wordhandle.R;

import com.blankj.utilcode.util.SPUtils;

/**
 * 隐私协议弹窗. Agreeing is remembered as ysxy = "1", so the dialog shows only once.
 */
public class YsDialog {

    public interface YsListener {
        void agree(boolean yes);
    }

    public static class Builder {

        private final Context context;
        private final YsListener listener;

        public Builder(Context context, YsListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_ys);
            dialog.setCancelable(false);
            dialog.findViewById(R.id.btn_ys_agree).setOnClickListener(v -> {
                // The flag is stored before the callback, so code run from agree(true) already
                // sees it.
                SPUtils.getInstance().put("ysxy", "1");
                dialog.dismiss();
                listener.agree(true);
            });
            dialog.findViewById(R.id.btn_ys_refuse).setOnClickListener(v -> {
                dialog.dismiss();
                listener.agree(false);
            });
            return dialog;
        }
    }
}
