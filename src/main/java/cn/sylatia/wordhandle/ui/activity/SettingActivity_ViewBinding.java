/*
 * Connects SettingActivity's bound fields and its clickVip method to views under a root view, and
 * later undoes that. Construction finds each view, casts the ones stored in fields, and gives
 * every clickable one a debouncing listener that forwards to clickVip. The clickable views are
 * also kept here so unbind can remove their listeners. unbind must come after construction and
 * only once: it clears the target first, so a second call throws.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private SettingActivity target;

    /**
     * Kept only so unbind can detach listeners, including those on the two rows that have no field
     * on the activity.
     */
    private View cleanUpCacheView;
    private View loginOutView;
    private View contactUsView;
    private View cancelAccountView;
    private View privacyPolicyView;
    private View userAgreementView;

    /**
     * ButterKnife.bind(activity) reaches this constructor, which searches the whole window from
     * its decor view, so the layout must already be set.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The description strings name the field and method that needed the view, so a missing
        // view makes findRequiredView fail with that text instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.lly_clean_up_cache, "field 'lly_clean_up_cache' and method 'clickVip'");
        target.lly_clean_up_cache = Utils.castView(view, R.id.lly_clean_up_cache, "field 'lly_clean_up_cache'", LinearLayout.class);
        cleanUpCacheView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a fast double tap reaches clickVip once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        target.text_cache_number = Utils.findRequiredViewAsType(source, R.id.text_cache_number, "field 'text_cache_number'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lly_contact_us, "field 'lly_contact_us' and method 'clickVip'");
        target.lly_contact_us = Utils.castView(view, R.id.lly_contact_us, "field 'lly_contact_us'", LinearLayout.class);
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'tvLogOut' and method 'clickVip'");
        target.tvLogOut = Utils.castView(view, R.id.tv_login_out, "field 'tvLogOut'", TextView.class);
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lly_cancel_account, "field 'lly_cancel_account' and method 'clickVip'");
        target.lly_cancel_account = Utils.castView(view, R.id.lly_cancel_account, "field 'lly_cancel_account'", LinearLayout.class);
        cancelAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        // v_cancel_account is a plain View with no click handler, so it is found without a cast or
        // listener.
        target.v_cancel_account = Utils.findRequiredView(source, R.id.v_cancel_account, "field 'v_cancel_account'");
        // The policy and agreement rows get listeners only; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.ll_yszc, "method 'clickVip'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_yhxy, "method 'clickVip'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Guards against unbinding twice; the target is nulled before the fields, so the guard
        // still holds even if a later step throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lly_clean_up_cache = null;
        target.text_cache_number = null;
        target.lly_contact_us = null;
        target.tvLogOut = null;
        target.lly_cancel_account = null;
        target.v_cancel_account = null;

        // Removing the listeners stops the views from holding the target through the anonymous
        // listener classes.
        cleanUpCacheView.setOnClickListener(null);
        cleanUpCacheView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        cancelAccountView.setOnClickListener(null);
        cancelAccountView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
    }
}
