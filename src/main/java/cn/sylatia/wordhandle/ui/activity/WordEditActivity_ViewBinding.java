/*
 * Binds WordEditActivity's views and its back-button click. The constructor finds each view by id
 * under the given root, failing if one is missing, and stores it in the activity's fields. It also
 * sets a debounced listener on the back view that calls clickBack. unbind clears those fields and
 * the listener, and may run once only.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;

public class WordEditActivity_ViewBinding implements Unbinder {
    private WordEditActivity target;

    private View ivBackView;

    public WordEditActivity_ViewBinding(WordEditActivity target) {
        // With no root given, views are searched from the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WordEditActivity_ViewBinding(final WordEditActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'clickBack'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        // Kept so that unbind can detach the click listener.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBack(clicked);
            }
        });
        target.tv_activity_word_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_word_title, "field 'tv_activity_word_title'", TextView.class);
        target.richEditText = Utils.findRequiredViewAsType(source, R.id.richEditText, "field 'richEditText'", AREditText.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
        target.areToolbar = Utils.findRequiredViewAsType(source, R.id.areToolbar, "field 'areToolbar'", ARE_ToolbarDefault.class);
    }

    @Override
    public void unbind() {
        WordEditActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.tv_activity_word_title = null;
        target.richEditText = null;
        target.btn_right = null;
        target.areToolbar = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
