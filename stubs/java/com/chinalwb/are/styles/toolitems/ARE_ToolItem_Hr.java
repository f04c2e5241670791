/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a horizontal rule, a line of its
 * own inserted after the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Hr extends ARE_ToolItem_Abstract {

    static final String RULE = "――――――――――――";

    @Override
    protected String getLabel() {
        return "分隔线";
    }

    @Override
    protected void apply(AREditText editText) {
        Editable text = editText.getEditableText();
        int position = Math.max(selectionEnd(editText), 0);
        String before = position > 0 && text.charAt(position - 1) != '\n' ? "\n" : "";
        text.insert(position, before + RULE + "\n");
    }
}
