/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a larger font size (24dp) on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.AbsoluteSizeSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_FontSize extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "字号";
    }

    @Override
    protected Object newSpan() {
        return new AbsoluteSizeSpan(24, true);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
