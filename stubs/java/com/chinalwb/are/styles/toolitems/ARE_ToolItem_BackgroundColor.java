/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a background colour (yellow) on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.BackgroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_BackgroundColor extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "背景";
    }

    @Override
    protected Object newSpan() {
        return new BackgroundColorSpan(0xFFFFEB3B);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
