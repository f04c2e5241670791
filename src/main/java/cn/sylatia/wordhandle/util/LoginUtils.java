package cn.sylatia.wordhandle.util;

import android.app.Activity;

import cn.sylatia.wordhandle.fileop.ui.ItemPopupMenu;

/**
 * Login dialog for a login-gated tap, the same one the file menu shows; the token comes back to
 * the activity's onActivityResult (request 2457, extra "resultKey").
 */
public class LoginUtils {

    private final ItemPopupMenu itemPopupMenu;

    public LoginUtils(Activity activity) {
        itemPopupMenu = new ItemPopupMenu(activity, null);
    }

    public void authLogin() {
        itemPopupMenu.authLogin();
    }
}
