/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): strikethrough on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.StrikethroughSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Strikethrough extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "S";
    }

    @Override
    protected Object newSpan() {
        return new StrikethroughSpan();
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
