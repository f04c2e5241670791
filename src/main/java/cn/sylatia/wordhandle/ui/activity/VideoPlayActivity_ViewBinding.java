/*
 * Binds the player screen's fields to views in the layout and routes play-button clicks to
 * clickVip. Every lookup is required, so a missing id or a view of the wrong type fails at bind
 * time. unbind nulls the fields, detaches the listener, and throws if called a second time.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  private View ivPlayView;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.dkPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'dkPlayer'", VideoView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'", MaterialSmoothRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_video_list, "field 'mRecyclerView'", RecyclerView.class);
    // The view is kept in ivPlayView so unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'clickVip'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // DebouncingOnClickListener drops rapid repeat taps before clickVip runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dkPlayer = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.ivPlay = null;

    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
