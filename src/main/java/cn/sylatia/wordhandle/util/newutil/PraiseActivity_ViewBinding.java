/*
 * Connects a PraiseActivity to its layout. It looks up four required views by id, stores them in
 * the activity's fields, and puts debouncing click listeners on the back image and the praise row.
 * Both listeners forward to the activity's onClick. unbind reverses this by clearing the fields
 * and listeners and then dropping the target. It may be called only once.
 */
package cn.sylatia.wordhandle.util.newutil;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sylatia.wordhandle.R;

public class PraiseActivity_ViewBinding implements Unbinder {
    private PraiseActivity target;

    /**
     * These keep the two clickable views so that unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view7f09030a;
    private View view7f0905cc;

    public PraiseActivity_ViewBinding(PraiseActivity target) {
        // Without an explicit source view, lookups search the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PraiseActivity_ViewBinding(final PraiseActivity target, View source) {
        this.target = target;

        View view;
        // A missing view throws with the quoted description, so a layout without one of these ids
        // fails at bind time and not on first use.
        target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
        view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
        view7f09030a = view;
        // The debouncing listener drops rapid repeat taps before calling through. Both clicks
        // share target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linPraise, "field 'linPraise' and method 'onClick'");
        target.linPraise = Utils.castView(view, R.id.linPraise, "field 'linPraise'", LinearLayout.class);
        view7f0905cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.qq_qrcode = Utils.findRequiredViewAsType(source, R.id.qq_qrcode, "field 'qq_qrcode'", ImageView.class);
    }

    @Override
    public void unbind() {
        PraiseActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast because target is already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.imageBack = null;
        target.linPraise = null;
        target.qq_qrcode = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        view7f09030a.setOnClickListener(null);
        view7f09030a = null;
        view7f0905cc.setOnClickListener(null);
        view7f0905cc = null;
    }
}
