/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): the rich editor's toolbar.
 */
package com.chinalwb.are.styles.toolbar;

import android.content.Intent;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

public interface IARE_Toolbar {

    void addToolbarItem(IARE_ToolItem toolItem);

    void setEditText(AREditText editText);

    AREditText getEditText();

    /**
     * Passed on to every item; an item acts only on the request it started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
