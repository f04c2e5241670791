/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): the default toolbar, a
 * horizontal scroller whose only child is a row holding one button per added item.
 */
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

import java.util.ArrayList;
import java.util.List;

public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {

    private final List<IARE_ToolItem> toolItems = new ArrayList<>();
    private LinearLayout container;
    private AREditText editText;

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addToolbarItem(IARE_ToolItem toolItem) {
        toolItem.setToolbar(this);
        toolItems.add(toolItem);
        container.addView(toolItem.getView(getContext()));
    }

    @Override
    public void setEditText(AREditText editText) {
        this.editText = editText;
    }

    @Override
    public AREditText getEditText() {
        return editText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IARE_ToolItem toolItem : toolItems) {
            toolItem.onActivityResult(requestCode, resultCode, data);
        }
    }
}
