/*
 * Connects ConsultSubjectListActivity's annotated fields to its layout views and routes the back
 * button's click to its onClick. The constructor looks each view up by id and assigns it to the
 * target's field. unbind reverses this and may run only once.
 */
package com.ralledor.activity.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsultSubjectListActivity_ViewBinding implements Unbinder {

    private ConsultSubjectListActivity target;
    private View imgTopBackView;

    @UiThread
    public ConsultSubjectListActivity_ViewBinding(ConsultSubjectListActivity target) {
        // With no explicit root, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConsultSubjectListActivity_ViewBinding(final ConsultSubjectListActivity target, View source) {
        this.target = target;

        // A required lookup fails at once if the id is missing or has another type, rather than
        // leaving a null field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTVTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onClick'");
        imgTopBackView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ConsultSubjectListActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mTVTitle = null;
        target.mRefreshLayout = null;

        // Removing the listener releases the anonymous class, which holds the activity.
        imgTopBackView.setOnClickListener(null);
        imgTopBackView = null;
    }
}
