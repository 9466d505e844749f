/*
 * Connects PointsTaskFragment's three RecyclerView fields to views found by id in the inflated
 * layout, and clears them again. The constructor fills the fields and unbind nulls them and the
 * stored target.
 */
package com.ralledor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class PointsTaskFragment_ViewBinding implements Unbinder {
    private PointsTaskFragment target;

    @UiThread
    public PointsTaskFragment_ViewBinding(PointsTaskFragment target, View source) {
        this.target = target;

        target.mRecyDaily = Utils.findRequiredViewAsType(source, R.id.recy_daily, "field 'mRecyDaily'", RecyclerView.class);
        target.mRecyNovice = Utils.findRequiredViewAsType(source, R.id.recy_novice, "field 'mRecyNovice'", RecyclerView.class);
        target.mRecyAdvanced = Utils.findRequiredViewAsType(source, R.id.recy_advanced, "field 'mRecyAdvanced'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointsTaskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyDaily = null;
        target.mRecyNovice = null;
        target.mRecyAdvanced = null;
    }
}
