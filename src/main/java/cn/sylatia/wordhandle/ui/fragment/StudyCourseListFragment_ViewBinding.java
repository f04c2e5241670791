/*
 * Binds the refresh layout and recycler view of StudyCourseListFragment by id, failing with the
 * field name if either is missing or of another type, and clears both again on unbind.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class StudyCourseListFragment_ViewBinding implements Unbinder {
  private StudyCourseListFragment target;

  public StudyCourseListFragment_ViewBinding(StudyCourseListFragment target, View view) {
    this.target = target;

    target.mRefreshLayout =
        Utils.findRequiredViewAsType(view, R.id.smoothRefreshLayout, "field 'mRefreshLayout'", MaterialSmoothRefreshLayout.class);
    target.mRecyclerView =
        Utils.findRequiredViewAsType(view, R.id.rv_video_type, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudyCourseListFragment target = this.target;
    // A second unbind fails here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
