/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): right alignment of the selected lines.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentRight extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "右";
    }

    @Override
    protected Object newSpan() {
        return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
    }

    @Override
    protected void apply(AREditText editText) {
        toggleParagraphSpan(editText, AlignmentSpan.class);
    }
}
