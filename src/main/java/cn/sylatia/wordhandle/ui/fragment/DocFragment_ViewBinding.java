/*
 * Binds DocFragment's lly_word_title and recycler fields from the inflated layout and routes
 * clicks on the title row to clickWord. ButterKnife.bind in onCreateView builds it, and unbind
 * clears both fields and the click listener.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

public class DocFragment_ViewBinding implements Unbinder {
  private DocFragment target;

  private View wordTitleView;

  @UiThread
  public DocFragment_ViewBinding(final DocFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.lly_word_title, "field 'lly_word_title' and method 'clickWord'");
    target.lly_word_title = Utils.castView(view, R.id.lly_word_title, "field 'lly_word_title'", LinearLayout.class);
    wordTitleView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWord();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lly_word_title = null;
    target.recycler = null;

    // Removing the listener stops the view from keeping the fragment reachable through the
    // captured target.
    wordTitleView.setOnClickListener(null);
    wordTitleView = null;
  }
}
