/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a text colour (red) on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.ForegroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_FontColor extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "颜色";
    }

    @Override
    protected Object newSpan() {
        return new ForegroundColorSpan(0xFFE53935);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
