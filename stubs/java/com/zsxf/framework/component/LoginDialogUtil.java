// Stand-in for the maker's framework (com.zsxf.framework): login choice dialog (phone / QQ / WeChat).
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

public class LoginDialogUtil {

    public interface LoginListener {

        void loginFromQQ();

        void loginFromWX();

        void loginFromAccount();
    }

    /**
     * Shows one button per login type ("phone", "qq", "weixin"); a tap closes the dialog and calls
     * the matching listener method.
     */
    public static void showLoginDialog(Activity activity, String[] types, LoginListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(layout)
                .setNegativeButton("取消", null)
                .create();

        for (String type : types) {
            Button button = new Button(activity);
            Runnable action;
            if ("phone".equals(type)) {
                button.setText("手机号登录");
                action = listener::loginFromAccount;
            } else if ("qq".equals(type)) {
                button.setText("QQ登录");
                action = listener::loginFromQQ;
            } else if ("weixin".equals(type)) {
                button.setText("微信登录");
                action = listener::loginFromWX;
            } else {
                continue;
            }
            button.setOnClickListener(v -> {
                dialog.dismiss();
                action.run();
            });
            layout.addView(button);
        }
        dialog.show();
    }
}
