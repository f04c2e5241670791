/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.web.EditorFooterView: the
 * editor's formatting buttons, built in code in a row that scrolls sideways. Each button sends its
 * command to the EditorWebView set with setEditorWebView; "表格" calls the listener set with
 * setOnTableClickListener.
 */
package org.wordpress.android.editor.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditorFooterView extends HorizontalScrollView {

    /**
     * Button text and the page command it sends.
     */
    private static final String[][] COMMANDS = {
            {"B", "bold"},
            {"I", "italic"},
            {"U", "underline"},
            {"S", "strikeThrough"},
            {"1.", "insertOrderedList"},
            {"•", "insertUnorderedList"},
            {"左", "justifyLeft"},
            {"中", "justifyCenter"},
            {"右", "justifyRight"},
            {"撤销", "undo"},
            {"重做", "redo"},
    };

    private EditorWebView editorWebView;
    private OnClickListener tableClickListener;

    public EditorFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final String[] command : COMMANDS) {
            TextView button = makeButton(context, command[0]);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editorWebView != null) {
                        editorWebView.execCommand(command[1]);
                    }
                }
            });
            row.addView(button);
        }
        TextView table = makeButton(context, "表格");
        table.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tableClickListener != null) {
                    tableClickListener.onClick(v);
                }
            }
        });
        row.addView(table);
        addView(row);
    }

    private static TextView makeButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        button.setMinWidth(size);
        button.setMinHeight(size);
        button.setPadding(size / 4, 0, size / 4, 0);
        return button;
    }

    public void setEditorWebView(EditorWebView editorWebView) {
        this.editorWebView = editorWebView;
    }

    public void setOnTableClickListener(OnClickListener listener) {
        this.tableClickListener = listener;
    }
}
