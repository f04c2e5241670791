/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): superscript on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.SuperscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Superscript extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "X²";
    }

    @Override
    protected Object newSpan() {
        return new SuperscriptSpan();
    }

    @Override
    protected void apply(AREditText editText) {
        toggleCharacterSpan(editText, newSpan());
    }
}
