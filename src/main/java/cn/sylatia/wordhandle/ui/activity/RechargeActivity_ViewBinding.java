/*
 * Binds the activity's ButterKnife fields and click handler. The constructor finds each id under
 * the source view, casts it and assigns it to the activity field. It also gives four views a
 * debouncing listener that forwards to clickBack, keeping references to those views. unbind nulls
 * the activity fields and removes those listeners. An instance can be unbound once only.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View ivBackView;

  private View layoutZhifubaoView;

  private View layoutWeixinView;

  private View btnPayView;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout. The description text names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'clickBack'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling clickBack. The
    // activity's own 2500 ms pay check is separate from this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    // Finds and casts in one call, for views that have no click handler.
    target.rechageRecView = Utils.findRequiredViewAsType(source, R.id.rechage_rec_view, "field 'rechageRecView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_zhifubao, "field 'layout_zhifubao' and method 'clickBack'");
    target.layout_zhifubao = Utils.castView(view, R.id.layout_zhifubao, "field 'layout_zhifubao'", RelativeLayout.class);
    layoutZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_weixin, "field 'layout_weixin' and method 'clickBack'");
    target.layout_weixin = Utils.castView(view, R.id.layout_weixin, "field 'layout_weixin'", RelativeLayout.class);
    layoutWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    target.ivWeiXin = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_weixin, "field 'ivWeiXin'", ImageView.class);
    target.ivZhiFuBao = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_zhifubao, "field 'ivZhiFuBao'", ImageView.class);
    target.vf_succ_order = Utils.findRequiredViewAsType(source, R.id.vf_succ_order, "field 'vf_succ_order'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'clickBack'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    target.vip_privacy = Utils.findRequiredViewAsType(source, R.id.vip_privacy, "field 'vip_privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call fails here, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.rechageRecView = null;
    target.layout_zhifubao = null;
    target.layout_weixin = null;
    target.ivWeiXin = null;
    target.ivZhiFuBao = null;
    target.vf_succ_order = null;
    target.btn_pay = null;
    target.vip_privacy = null;

    // Removing the listeners drops their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutZhifubaoView.setOnClickListener(null);
    layoutZhifubaoView = null;
    layoutWeixinView.setOnClickListener(null);
    layoutWeixinView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
