/*
 * Shows the dialog_xushang layout as a full activity, leaving both BaseActivity hooks empty.
 */
package com.ralledor.activity.other;

import com.ralledor.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.dialog_xushang)
public class DialogActivity extends BaseActivity {

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadDatas() {

    }


}
