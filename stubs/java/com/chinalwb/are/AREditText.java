/*
 * Stand-in for the AndroidRichEditor library (com.chinalwb.are): the rich text editor, an
 * EditText whose styled text is read from and written to HTML by android.text.Html.
 */
package com.chinalwb.are;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public class AREditText extends EditText {

    private ImageStrategy imageStrategy;

    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            return loadImage(source);
        }
    };

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Links the toolbar, so its items act on this editor.
     */
    public void setToolbar(IARE_Toolbar toolbar) {
        toolbar.setEditText(this);
    }

    public void setImageStrategy(ImageStrategy imageStrategy) {
        this.imageStrategy = imageStrategy;
    }

    public ImageStrategy getImageStrategy() {
        return imageStrategy;
    }

    /**
     * Shows the HTML as styled text.
     */
    public void fromHtml(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, imageGetter, null));
    }

    /**
     * The styled text as HTML, one p (or list item) per line.
     */
    public String getHtml() {
        return Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    /**
     * Inserts the image (a local path or data: URL) at the cursor; getHtml gives it back as img.
     */
    public void insertImage(String src) {
        Drawable drawable = loadImage(src);
        if (drawable == null) {
            return;
        }
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(drawable, src), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getEditableText();
        int position = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        text.insert(position, image);
    }

    private Drawable loadImage(String source) {
        Bitmap bitmap;
        if (source.startsWith("data:")) {
            byte[] bytes = Base64.decode(source.substring(source.indexOf(',') + 1), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            bitmap = BitmapFactory.decodeFile(source.startsWith("file://") ? source.substring(7) : source);
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxWidth = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getResources().getDisplayMetrics().widthPixels * 3 / 4;
        if (width > maxWidth && maxWidth > 0) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
