/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): a numbered list of the selected
 * lines ("1. ", "2. " in front of each); pressed on a list already numbered, takes the numbers off.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;

import com.chinalwb.are.AREditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARE_ToolItem_ListNumber extends ARE_ToolItem_Abstract {

    private static final Pattern NUMBER = Pattern.compile("^\\d+\\. ");

    @Override
    protected String getLabel() {
        return "1.";
    }

    @Override
    protected void apply(AREditText editText) {
        Editable text = editText.getEditableText();
        List<int[]> lines = selectedLines(editText);
        boolean allNumbered = !lines.isEmpty();
        for (int[] line : lines) {
            if (!NUMBER.matcher(text.subSequence(line[0], line[1])).find()) {
                allNumbered = false;
            }
        }
        // From the last line up, so the earlier lines' offsets stay valid.
        for (int i = lines.size() - 1; i >= 0; i--) {
            int[] line = lines.get(i);
            Matcher matcher = NUMBER.matcher(text.subSequence(line[0], line[1]));
            if (matcher.find()) {
                text.delete(line[0], line[0] + matcher.end());
            }
            if (!allNumbered) {
                text.insert(line[0], (i + 1) + ". ");
            }
        }
    }
}
