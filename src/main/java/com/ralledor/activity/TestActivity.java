/*
 * A minimal NBaseActivity screen that supplies activity_test as its layout and does no view setup.
 */
package com.ralledor.activity;

import com.ralledor.R;
import com.ralledor.common.NBaseActivity;

public class TestActivity extends NBaseActivity {
    @Override
    protected int setLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
    }
}
