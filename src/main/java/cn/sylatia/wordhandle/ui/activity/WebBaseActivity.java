/*
 * Gives editor screens a fixed setup template and a way to put a HeaderActionBarView above any
 * layout. Subclasses fill the five hooks, answer clicks through View.OnClickListener, and may
 * reuse the shared intent field.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.wordpress.android.editor.view.HeaderActionBarView;

/**
 * Base of the editor's screens: onCreate runs setContentView, initViews, initDatas, setListener and
 * setDatas in this order.
 */
public abstract class WebBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by subclasses for building launch intents; it holds only the last one built.
     */
    protected Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initViews();
        initDatas();
        setListener();
        setDatas();
    }

    public abstract void setContentView();

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setListener();

    public abstract void setDatas();

    /**
     * Puts the bar above the layout set in setContentView.
     */
    public void setBar(HeaderActionBarView bar) {
        ViewGroup content = findViewById(android.R.id.content);
        // The first child is the view setContentView placed, so setBar must come after it.
        View layout = content.getChildAt(0);
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (layout != null) {
            content.removeView(layout);
            // The moved layout gets height 0 and weight 1, so it takes all the height left below
            // the bar.
            frame.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // If setContentView added nothing, the frame holds only the bar.
        content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
