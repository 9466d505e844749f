/*
 * Static about screen that shows a back arrow, a title and the app version. Two text rows open
 * ProtocolActivity with the key "protocol" or "private", and the back arrow closes the screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.utils.VersionUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_about_version)
    private TextView tvVersion;
    @ViewInject(R.id.tv_about_protocol)
    private TextView tvProtocol;
    @ViewInject(R.id.tv_about_private)
    private TextView tvPrivate;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.aboutNova);
        // The label is the fixed prefix followed by the version name, e.g. "1.2.0" becomes "Nova
        // v1.2.0".
        tvVersion.setText("Nova v" + VersionUtil.getAppVersionName());
    }

    @Override
    protected void loadDatas() {

    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * xUtils registers this method as the click handler for the three ids listed. The switch then
     * picks the action by view id, and any other id does nothing.
     */
    @Event(value = {R.id.tv_about_protocol, R.id.tv_about_private, R.id.img_top_back})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_about_protocol:
                ProtocolActivity.actionStart(this, "protocol");
                break;
            case R.id.tv_about_private:
                ProtocolActivity.actionStart(this, "private");
                break;
        }
    }
}
