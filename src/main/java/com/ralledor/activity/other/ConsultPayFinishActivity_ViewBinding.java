/*
 * Butter Knife binding for ConsultPayFinishActivity: the constructor looks up the two TextViews
 * into the activity's @BindView fields and routes clicks on the back, see-order and contact views
 * to onViewClicked. It keeps the three clicked views so unbind can detach their listeners and drop
 * every reference.
 */
package com.ralledor.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class ConsultPayFinishActivity_ViewBinding implements Unbinder {
    private ConsultPayFinishActivity target;

    private View view2131296641;

    private View view2131297695;

    private View view2131297317;

    @UiThread
    public ConsultPayFinishActivity_ViewBinding(ConsultPayFinishActivity target) {
        // The one-argument form binds against the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConsultPayFinishActivity_ViewBinding(final ConsultPayFinishActivity target, View source) {
        this.target = target;

        View view;
        // findRequired lookups throw if a view is missing or of the wrong type, naming the field
        // or method in the message, so a layout without these ids fails at bind time.
        target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onViewClicked'");
        view2131296641 = view;
        // Debounced listener, so taps arriving in quick succession are collapsed into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_see_order, "method 'onViewClicked'");
        view2131297695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
        view2131297317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsultPayFinishActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTopTitle = null;
        target.mTvTime = null;

        // Detaching the listeners drops the anonymous classes' hold on target along with the view
        // references.
        view2131296641.setOnClickListener(null);
        view2131296641 = null;
        view2131297695.setOnClickListener(null);
        view2131297695 = null;
        view2131297317.setOnClickListener(null);
        view2131297317 = null;
    }
}
