/*
 * Sets the fragment's RecyclerView field from the source view by id at construction and nulls it
 * again in unbind.
 */
package com.ralledor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

/**
 * Binds the exchange list of PointsExchangeFragment.
 */
public class PointsExchangeFragment_ViewBinding implements Unbinder {
    private PointsExchangeFragment target;

    @UiThread
    public PointsExchangeFragment_ViewBinding(PointsExchangeFragment target, View source) {
        this.target = target;

        // Throws if recyclerView is missing from the source layout or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointsExchangeFragment target = this.target;
        // Clearing target first makes a repeated unbind throw instead of clearing the fragment
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
