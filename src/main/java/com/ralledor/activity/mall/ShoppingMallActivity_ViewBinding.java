/*
 * Connects ShoppingMallActivity's annotated fields and back-button handler to views found under a
 * root view, and undoes that in unbind. The constructors look up the title, the list and the
 * refresh layout and assign them straight into the activity's fields. They also route clicks on
 * the back image to the activity's onClick. unbind nulls those fields and the listener, and may be
 * called only once.
 */
package com.ralledor.activity.mall;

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

public class ShoppingMallActivity_ViewBinding implements Unbinder {
    private ShoppingMallActivity target;
    private View                 viewImgTopBack;
    
    @UiThread
    public ShoppingMallActivity_ViewBinding(ShoppingMallActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public ShoppingMallActivity_ViewBinding(final ShoppingMallActivity target, View source) {
        this.target = target;
        
        // The description string names the field in the error raised when the required view is
        // missing or has the wrong type.
        target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'",
                TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
        viewImgTopBack = Utils.findRequiredView(source, R.id.img_top_back, "method 'onClick'");
        // The debouncing listener drops clicks that arrive while a previous one is still being
        // handled, so one tap calls onClick once.
        viewImgTopBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        ShoppingMallActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind call reach the exception above.
        this.target = null;
        
        target.mTvTopTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        
        viewImgTopBack.setOnClickListener(null);
        viewImgTopBack = null;
    }
}
