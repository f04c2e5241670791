/*
 * Stand-in for Kongzue Dialog v2's com.kongzue.dialog.v2.DialogSettings (library not served here):
 * the look of the dialogs. tip_theme colours TipDialog and WaitDialog, dialog_theme SelectDialog;
 * style and use_blur are kept but change nothing here.
 */
package com.kongzue.dialog.v2;

public class DialogSettings {

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    public static int style = 0;
    public static int tip_theme = THEME_LIGHT;
    public static int dialog_theme = THEME_LIGHT;
    public static boolean use_blur = true;
}
