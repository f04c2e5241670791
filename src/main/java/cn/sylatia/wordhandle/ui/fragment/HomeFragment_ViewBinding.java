/*
 * Connects a HomeFragment to its inflated layout: the constructor looks up each required view in
 * source, stores it in the fragment's fields, and routes clicks on six of them to clickClass
 * through debouncing listeners. The views carrying listeners are also held here so unbind can
 * detach them. unbind nulls every bound field in the fragment and every held view, and a second
 * call throws IllegalStateException.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HomeFragment target;

  /**
   * Holds the view behind the first click listener so unbind can remove it; the five fields below
   * serve the same purpose for the other clickable views.
   */
  private View view7f0901ed;

  private View view7f0901ea;

  private View view7f0901f7;

  private View view7f09035d;

  private View view7f0906b9;

  private View view7f0906bb;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the exception names the field
    // and method given in this description.
    view = Utils.findRequiredView(source, R.id.btn_introduction, "field 'btn_introduction' and method 'clickClass'");
    target.btn_introduction = view;
    view7f0901ed = view;
    // DebouncingOnClickListener filters rapid repeated taps before it forwards the click to
    // clickClass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_advanced, "field 'btn_advanced' and method 'clickClass'");
    target.btn_advanced = view;
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_senior, "field 'btn_senior' and method 'clickClass'");
    target.btn_senior = view;
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hotkey, "field 'iv_hotkey' and method 'clickClass'");
    target.iv_hotkey = view;
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass(p0);
      }
    });
    // These four views are only assigned and get no listener; findRequiredViewAsType also checks
    // that each one has the expected class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'", MaterialSmoothRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_video_group, "field 'mRecyclerView'", RecyclerView.class);
    target.promotion_item = Utils.findRequiredViewAsType(source, R.id.promotion_item, "field 'promotion_item'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.promotion_close_img, "field 'promotion_close_img' and method 'clickClass'");
    // castView checks that the view already found is an ImageView before assigning it, while the
    // untyped reference is kept for removing its listener.
    target.promotion_close_img = Utils.castView(view, R.id.promotion_close_img, "field 'promotion_close_img'", ImageView.class);
    view7f0906b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.promotion_logo_img, "field 'promotion_logo_img' and method 'clickClass'");
    target.promotion_logo_img = Utils.castView(view, R.id.promotion_logo_img, "field 'promotion_logo_img'", ImageView.class);
    view7f0906bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass(p0);
      }
    });
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.express_container, "field 'mExpressContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Stops a second unbind, which would otherwise reach the view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_introduction = null;
    target.btn_advanced = null;
    target.btn_senior = null;
    target.iv_hotkey = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.promotion_item = null;
    target.promotion_close_img = null;
    target.promotion_logo_img = null;
    target.mExpressContainer = null;

    // Listeners are removed through the held views, since the fragment's own fields were nulled
    // just above.
    view7f0901ed.setOnClickListener(null);
    view7f0901ed = null;
    view7f0901ea.setOnClickListener(null);
    view7f0901ea = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f0906b9.setOnClickListener(null);
    view7f0906b9 = null;
    view7f0906bb.setOnClickListener(null);
    view7f0906bb = null;
  }
}
