/*
 * Binds the views of a MineFragment layout to the fragment's fields, wires their click handlers,
 * and undoes both in unbind. The constructor looks up each view by id under the given root and
 * stores it on the target. If a view is missing or has the wrong type, the lookup fails with a
 * message naming the field. Four views (the VIP text, the login row, the coupon center row and the
 * setting row) get debouncing click listeners that all forward to the target's clickVip. They are
 * also kept in fields here so unbind can detach them, and unbind may run only once per binding.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private MineFragment target;

  private View tvVipClickable;
  private View llyLoginClickable;
  private View llyCouponCenterClickable;
  /**
   * The setting row has no field on the target, so this is the only reference to it that unbind
   * can use to remove its listener.
   */
  private View llySettingClickable;

  public MineFragment_ViewBinding(MineFragment target, View view) {
    this.target = target;

    target.img_user_head =
        Utils.findRequiredViewAsType(view, R.id.img_user_head, "field 'img_user_head'", ImageView.class);
    target.tv_user_name =
        Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.lly_user_vip =
        Utils.findRequiredViewAsType(view, R.id.lly_user_vip, "field 'lly_user_vip'", LinearLayout.class);
    target.iv_vip_img = Utils.findRequiredViewAsType(view, R.id.iv_vip_img, "field 'iv_vip_img'", ImageView.class);
    target.tv_vip_desc = Utils.findRequiredViewAsType(view, R.id.tv_vip_desc, "field 'tv_vip_desc'", TextView.class);

    // Looked up once as a plain View so the same instance serves as both the tv_vip field (after
    // the cast) and the click source; the description string names both uses for the failure
    // message.
    View view1 = Utils.findRequiredView(view, R.id.tv_vip, "field 'tv_vip' and method 'clickVip'");
    target.tv_vip = Utils.castView(view1, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    tvVipClickable = view1;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap reaches clickVip once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip(v);
      }
    });

    target.iv_vip_icon =
        Utils.findRequiredViewAsType(view, R.id.iv_vip_icon, "field 'iv_vip_icon'", ImageView.class);

    // Despite being the login row, it forwards to the same clickVip handler as the VIP text, so
    // clickVip must tell the sources apart by the View it receives.
    View view2 = Utils.findRequiredView(view, R.id.lly_login, "field 'lly_login' and method 'clickVip'");
    target.lly_login = Utils.castView(view2, R.id.lly_login, "field 'lly_login'", LinearLayout.class);
    llyLoginClickable = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip(v);
      }
    });

    View view3 = Utils.findRequiredView(view, R.id.lly_coupon_center, "field 'lly_coupon_center' and method 'clickVip'");
    target.lly_coupon_center =
        Utils.castView(view3, R.id.lly_coupon_center, "field 'lly_coupon_center'", LinearLayout.class);
    llyCouponCenterClickable = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip(v);
      }
    });

    target.iv_coupon_center =
        Utils.findRequiredViewAsType(view, R.id.iv_coupon_center, "field 'iv_coupon_center'", AppCompatImageView.class);
    target.tv_contact_email =
        Utils.findRequiredViewAsType(view, R.id.tv_contact_email, "field 'tv_contact_email'", TextView.class);
    target.tv_contact_qq =
        Utils.findRequiredViewAsType(view, R.id.tv_contact_qq, "field 'tv_contact_qq'", TextView.class);

    // Only the method is bound here, so lly_setting gets a listener but no field on the target.
    View view4 = Utils.findRequiredView(view, R.id.lly_setting, "method 'clickVip'");
    llySettingClickable = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVip(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_user_head = null;
    target.tv_user_name = null;
    target.lly_user_vip = null;
    target.iv_vip_img = null;
    target.tv_vip_desc = null;
    target.tv_vip = null;
    target.iv_vip_icon = null;
    target.lly_login = null;
    target.lly_coupon_center = null;
    target.iv_coupon_center = null;
    target.tv_contact_email = null;
    target.tv_contact_qq = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener captures target and would otherwise keep the fragment reachable from the views.
    tvVipClickable.setOnClickListener(null);
    tvVipClickable = null;
    llyLoginClickable.setOnClickListener(null);
    llyLoginClickable = null;
    llyCouponCenterClickable.setOnClickListener(null);
    llyCouponCenterClickable = null;
    llySettingClickable.setOnClickListener(null);
    llySettingClickable = null;
  }
}
