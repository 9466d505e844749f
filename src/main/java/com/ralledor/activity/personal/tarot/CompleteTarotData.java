/*
 * Shows the activity_workroom_hide layout and nothing else, since initParams and loadDatas are
 * empty. activityStart builds a plain explicit intent and starts the activity from the given
 * Context.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Context;
import android.content.Intent;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_workroom_hide)
public class CompleteTarotData extends BaseActivity {
    public static void activityStart(Context context){
        Intent intent1 = new Intent(context,CompleteTarotData.class);
        context.startActivity(intent1);
    }
    @Override
    protected void initParams() {
    }

    @Override
    protected void loadDatas() {
    }
}
