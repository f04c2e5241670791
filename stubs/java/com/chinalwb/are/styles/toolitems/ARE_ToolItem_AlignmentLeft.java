/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): left alignment of the selected lines.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentLeft extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "左";
    }

    @Override
    protected Object newSpan() {
        return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleParagraphSpan(editText, AlignmentSpan.class);
    }
}
