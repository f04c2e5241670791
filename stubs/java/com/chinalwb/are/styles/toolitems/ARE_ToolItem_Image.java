/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): the image item. It asks the
 * system for an image (ACTION_GET_CONTENT), and the picked one is stored by the editor's
 * ImageStrategy and inserted at the cursor.
 */
package com.chinalwb.are.styles.toolitems;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.strategies.ImageStrategy;

public class ARE_ToolItem_Image extends ARE_ToolItem_Abstract {

    public static final int REQUEST_CODE = 9081;

    @Override
    protected String getLabel() {
        return "图片";
    }

    @Override
    protected void apply(AREditText editText) {
        Context context = editText.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final AREditText editText = getToolbar() == null ? null : getToolbar().getEditText();
        if (editText == null || editText.getImageStrategy() == null) {
            return;
        }
        editText.getImageStrategy().uploadAndInsertImage(data.getData(), new ImageStrategy.Callback() {
            @Override
            public void onImageReady(String src) {
                editText.insertImage(src);
            }
        });
    }
}
