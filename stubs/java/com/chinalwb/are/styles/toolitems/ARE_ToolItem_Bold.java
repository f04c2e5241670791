/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): bold (StyleSpan) on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Bold extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "B";
    }

    @Override
    protected Object newSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
