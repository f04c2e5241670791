/*
 * Fills five view fields of WordWebEditActivity from the given root view by id, and each lookup
 * fails if its view is missing or has the wrong type. No click handlers are attached, so unbind
 * only sets the fields back to null. unbind can run once; a second call throws.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.wordpress.android.editor.web.EditorFooterView;
import org.wordpress.android.editor.web.EditorWebView;

public class WordWebEditActivity_ViewBinding implements Unbinder {
    private WordWebEditActivity target;

    public WordWebEditActivity_ViewBinding(WordWebEditActivity target) {
        // Uses the decor view as the root when no other view is given.
        this(target, target.getWindow().getDecorView());
    }

    public WordWebEditActivity_ViewBinding(WordWebEditActivity target, View source) {
        this.target = target;

        target.layoutWeb = Utils.findRequiredViewAsType(source, R.id.layoutWeb, "field 'layoutWeb'", LinearLayout.class);
        target.etRequ = Utils.findRequiredViewAsType(source, R.id.etRequ, "field 'etRequ'", EditText.class);
        target.webEditor = Utils.findRequiredViewAsType(source, R.id.webEditor, "field 'webEditor'", EditorWebView.class);
        target.editorFooter = Utils.findRequiredViewAsType(source, R.id.editorFooter, "field 'editorFooter'", EditorFooterView.class);
        // The field ivTopOrBotton is bound to the view with id civ, so here the field name and the
        // id differ.
        target.ivTopOrBotton = Utils.findRequiredViewAsType(source, R.id.civ, "field 'ivTopOrBotton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        WordWebEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutWeb = null;
        target.etRequ = null;
        target.webEditor = null;
        target.editorFooter = null;
        target.ivTopOrBotton = null;
    }
}
