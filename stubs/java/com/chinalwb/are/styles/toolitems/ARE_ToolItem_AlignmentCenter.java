/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): centred alignment of the selected lines.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentCenter extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "中";
    }

    @Override
    protected Object newSpan() {
        return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleParagraphSpan(editText, AlignmentSpan.class);
    }
}
