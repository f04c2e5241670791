/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a quote of the selected lines.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.QuoteSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Quote extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "引用";
    }

    @Override
    protected Object newSpan() {
        return new QuoteSpan();
    }

    @Override
    protected void apply(AREditText editText) {
        toggleParagraphSpan(editText, QuoteSpan.class);
    }
}
