/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a bulleted list of the selected lines.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.BulletSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_ListBullet extends ARE_ToolItem_Abstract {

    @Override
    protected String getLabel() {
        return "•";
    }

    @Override
    protected Object newSpan() {
        return new BulletSpan();
    }

    @Override
    protected void apply(AREditText editText) {
        toggleParagraphSpan(editText, BulletSpan.class);
    }
}
