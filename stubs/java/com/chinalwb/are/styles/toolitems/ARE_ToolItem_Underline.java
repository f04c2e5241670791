/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): underline on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.UnderlineSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Underline extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "U";
    }

    @Override
    protected Object newSpan() {
        return new UnderlineSpan();
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
