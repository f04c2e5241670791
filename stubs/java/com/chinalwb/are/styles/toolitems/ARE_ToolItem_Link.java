/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a link (URLSpan) on the
 * selection, whose address is the selected text (http:// put in front when it names no scheme).
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.URLSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Link extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "链接";
    }

    @Override
    protected void apply(AREditText editText) {
        int start = selectionStart(editText);
        int end = selectionEnd(editText);
        if (start < 0 || start == end) {
            return;
        }
        String selected = editText.getEditableText().subSequence(start, end).toString().trim();
        String url = selected.contains("://") ? selected : "http://" + selected;
        toggleCharacterSpan(editText, new URLSpan(url));
    }
}
