package com.ralledor.activity;

import android.view.View;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Long-press menu of a chat message: the result code is 1 for copy, 2 for delete.
 */
@ContentView(R.layout.activity_context_menu)
public class ContextMenuActivity extends BaseActivity {

    @Override
    protected void initParams() {
    }

    @Override
    protected void loadDatas() {
    }

    @Event(value = {R.id.tv_copy, R.id.tv_delete})
    private void viewsOnClick(View view) {
        setResult(view.getId() == R.id.tv_copy ? 1 : 2);
        finish();
    }
}
