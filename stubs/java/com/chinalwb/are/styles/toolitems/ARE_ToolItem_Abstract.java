/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): base of the toolbar items. Each
 * item is a button that applies its style to the editor's selection (character styles) or to the
 * lines the selection touches (paragraph styles); pressed again on styled text it takes it off.
 */
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

import java.util.ArrayList;
import java.util.List;

public abstract class ARE_ToolItem_Abstract implements IARE_ToolItem {

    private IARE_Toolbar toolbar;
    private View view;

    /**
     * The button's text.
     */
    protected abstract String getLabel();

    /**
     * What a press does to the editor.
     */
    protected abstract void apply(AREditText editText);

    /**
     * A new span of this item's style (character or paragraph items).
     */
    protected Object newSpan() {
        return null;
    }

    @Override
    public View getView(Context context) {
        if (view == null) {
            // A text button here, whereas the library's items show icon images.
            Button button = new Button(context);
            button.setText(getLabel());
            button.setAllCaps(false);
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setOnClickListener(v -> {
                AREditText editText = toolbar == null ? null : toolbar.getEditText();
                if (editText != null) {
                    apply(editText);
                }
            });
            view = button;
        }
        return view;
    }

    @Override
    public void setToolbar(IARE_Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    protected IARE_Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected static int selectionStart(AREditText editText) {
        return Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
    }

    protected static int selectionEnd(AREditText editText) {
        return Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
    }

    /**
     * Sets the span on the selected text; where the selection is already wholly styled the same
     * way, takes that style off the selection instead. Nothing happens without a selection.
     */
    protected static void toggleCharacterSpan(AREditText editText, Object span) {
        Editable text = editText.getEditableText();
        int start = selectionStart(editText);
        int end = selectionEnd(editText);
        // Without a selection nothing is styled and no style carries over to text typed next,
        // whereas the library's character items keep an on/off state that styles new typing.
        if (start < 0 || start == end) {
            return;
        }
        List<Object> sameKind = new ArrayList<>();
        List<Object> sameValue = new ArrayList<>();
        for (Object existing : text.getSpans(start, end, span.getClass())) {
            if (existing.getClass() == span.getClass() && text.getSpanStart(existing) < end
                    && text.getSpanEnd(existing) > start
                    && (!(span instanceof StyleSpan) || sameValue(existing, span))) {
                sameKind.add(existing);
                if (sameValue(existing, span)) {
                    sameValue.add(existing);
                }
            }
        }
        boolean covered = covers(text, sameValue, start, end);
        for (Object existing : sameKind) {
            int spanStart = text.getSpanStart(existing);
            int spanEnd = text.getSpanEnd(existing);
            text.removeSpan(existing);
            if (spanStart < start) {
                text.setSpan(existing, spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(spanStart < start ? copy(existing) : existing, end, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!covered) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Sets newSpan() on each line the selection touches (replacing other spans of the kind);
     * where the first line already has the same one, takes the kind off those lines instead.
     */
    protected void toggleParagraphSpan(AREditText editText, Class<?> kind) {
        Editable text = editText.getEditableText();
        List<int[]> lines = selectedLines(editText);
        if (lines.isEmpty()) {
            return;
        }
        boolean remove = false;
        Object probe = newSpan();
        for (Object existing : text.getSpans(lines.get(0)[0], lines.get(0)[1], kind)) {
            if (text.getSpanStart(existing) <= lines.get(0)[0] && text.getSpanEnd(existing) >= lines.get(0)[1]
                    && sameValue(existing, probe)) {
                remove = true;
            }
        }
        for (int[] line : lines) {
            for (Object existing : text.getSpans(line[0], line[1], kind)) {
                if (text.getSpanStart(existing) < line[1] && text.getSpanEnd(existing) > line[0]) {
                    text.removeSpan(existing);
                }
            }
            if (!remove) {
                text.setSpan(newSpan(), line[0], line[1], Spanned.SPAN_PARAGRAPH);
            }
        }
    }

    /**
     * The lines (start, end after the line break) the selection touches; empty lines left out.
     */
    protected static List<int[]> selectedLines(AREditText editText) {
        List<int[]> lines = new ArrayList<>();
        String text = editText.getEditableText().toString();
        int start = selectionStart(editText);
        int end = selectionEnd(editText);
        if (start < 0) {
            return lines;
        }
        int lineStart = text.lastIndexOf('\n', start - 1) + 1;
        while (true) {
            int lineBreak = text.indexOf('\n', lineStart);
            int lineEnd = lineBreak < 0 ? text.length() : lineBreak + 1;
            if (lineEnd > lineStart && !(lineBreak == lineStart)) {
                lines.add(new int[]{lineStart, lineEnd});
            }
            if (lineBreak < 0 || lineEnd >= end) {
                break;
            }
            lineStart = lineEnd;
        }
        return lines;
    }

    private static boolean covers(Spanned text, List<Object> spans, int start, int end) {
        int position = start;
        boolean moved = true;
        while (position < end && moved) {
            moved = false;
            for (Object span : spans) {
                if (text.getSpanStart(span) <= position && text.getSpanEnd(span) > position) {
                    position = text.getSpanEnd(span);
                    moved = true;
                }
            }
        }
        return position >= end;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof StyleSpan) {
            return ((StyleSpan) a).getStyle() == ((StyleSpan) b).getStyle();
        }
        if (a instanceof AbsoluteSizeSpan) {
            return ((AbsoluteSizeSpan) a).getSize() == ((AbsoluteSizeSpan) b).getSize();
        }
        if (a instanceof ForegroundColorSpan) {
            return ((ForegroundColorSpan) a).getForegroundColor() == ((ForegroundColorSpan) b).getForegroundColor();
        }
        if (a instanceof BackgroundColorSpan) {
            return ((BackgroundColorSpan) a).getBackgroundColor() == ((BackgroundColorSpan) b).getBackgroundColor();
        }
        if (a instanceof URLSpan) {
            return ((URLSpan) a).getURL().equals(((URLSpan) b).getURL());
        }
        if (a instanceof AlignmentSpan) {
            return ((AlignmentSpan) a).getAlignment() == ((AlignmentSpan) b).getAlignment();
        }
        return a.getClass() == b.getClass();
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof AbsoluteSizeSpan) {
            return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        }
        if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        }
        if (span instanceof BackgroundColorSpan) {
            return new BackgroundColorSpan(((BackgroundColorSpan) span).getBackgroundColor());
        }
        if (span instanceof URLSpan) {
            return new URLSpan(((URLSpan) span).getURL());
        }
        try {
            return span.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
