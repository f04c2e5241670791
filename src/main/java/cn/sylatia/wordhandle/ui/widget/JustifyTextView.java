/*
 * Turns on inter-word justification in its constructor on API 26 and later; on older versions it
 * behaves as a plain AppCompatTextView.
 */
package cn.sylatia.wordhandle.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose lines are justified to both edges (API 26+).
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setJustificationMode exists only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
