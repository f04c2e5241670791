/*
 * Binds the category list screen's refresh layout and list to their layout views and routes
 * back-button clicks to clickBack. The lookups are required and fail at bind time on a missing id.
 * unbind nulls the fields and removes the listener, and a second call throws.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class VideoTypeActivity_ViewBinding implements Unbinder {
  private VideoTypeActivity target;

  private View ivBackView;

  public VideoTypeActivity_ViewBinding(VideoTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoTypeActivity_ViewBinding(final VideoTypeActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'", MaterialSmoothRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_type_list, "field 'mRecyclerView'", RecyclerView.class);
    // The back button is looked up only to attach the click handler; no field holds it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    // Debouncing ignores repeat taps that arrive in quick succession, so clickBack is not run
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoTypeActivity target = this.target;
    // target is set to null on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
