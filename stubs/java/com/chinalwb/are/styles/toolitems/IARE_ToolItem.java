/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): one toolbar item.
 */
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public interface IARE_ToolItem {

    /**
     * The item's button, made once.
     */
    View getView(Context context);

    void setToolbar(IARE_Toolbar toolbar);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
