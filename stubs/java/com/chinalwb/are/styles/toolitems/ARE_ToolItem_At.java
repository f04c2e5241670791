/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): the @ item, with one fixed
 * choice: inserts "@所有人" (coloured) at the cursor.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_At extends ARE_ToolItem_Abstract {

    static final String AT_ALL = "@所有人";

    @Override
    protected String getLabel() {
        return "@";
    }

    @Override
    protected void apply(AREditText editText) {
        SpannableString at = new SpannableString(AT_ALL);
        at.setSpan(new ForegroundColorSpan(0xFF1E88E5), 0, at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int position = Math.max(selectionEnd(editText), 0);
        editText.getEditableText().insert(position, at);
        editText.getEditableText().insert(position + at.length(), " ");
    }
}
