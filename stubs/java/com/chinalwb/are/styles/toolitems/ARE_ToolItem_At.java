/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): the @ item. There is no list of
 * people to pick from here, so it inserts "@" at the cursor and the name is typed after it.
 */
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_At extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "@";
    }

    @Override
    protected void apply(AREditText editText) {
        editText.getEditableText().insert(Math.max(selectionEnd(editText), 0), "@");
    }
}
