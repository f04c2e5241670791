/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): subscript on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.SubscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Subscript extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "X₂";
    }

    @Override
    protected Object newSpan() {
        return new SubscriptSpan();
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
