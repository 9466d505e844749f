/*
 * Confirms that the user's application was approved and makes them log in again. Tapping the
 * button calls EaseHelper.logoutEase. On success it clears the ACache and, on the UI thread, opens
 * WelcomeActivity01, finishes MainActivity through ActivityStackManager, and finishes itself. On
 * failure it only closes the loading dialog and shows a toast, so the user stays on this screen
 * and can try again.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMCallBack;
import com.ralledor.R;
import com.ralledor.activity.login.WelcomeActivity01;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.ease.EaseHelper;
import com.ralledor.utils.ACache;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.view.ToastMaker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 审核通过以后普通用户跳转 塔罗师重新登录
 */
@ContentView(R.layout.activity_check_success)
public class CheckSuccessActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.btn_relogin)
    private Button btnToHome;
    private ACache aCache;

    @Override
    protected void initParams() {
        tvTitle.setText("审核通过");
        // The app cache that is cleared only after the logout succeeds.
        aCache = ACache.get(this);
        btnToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                logout();
            }
        });
    }

    @Override
    protected void loadDatas() {

    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, CheckSuccessActivity.class));
    }

    /**
     * 退出登录
     */
    private void logout() {
        dialogLoading.show();
        // Passes true as the first argument. Whether the next screen appears depends entirely on
        // which callback comes back.
        EaseHelper.getInstance().logoutEase(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The cache is cleared before the UI steps are posted, so the cached data is gone
                // before the welcome screen opens.
                aCache.clear();
                // The dialog and navigation changes are posted with runOnUiThread, so they run on
                // the main thread whatever thread the callback arrives on.
                runOnUiThread(() -> {
                    dialogLoading.dismiss();
                    WelcomeActivity01.actionStart(context);
                    // Finishes MainActivity through the stack manager so it does not stay in the
                    // back stack under the welcome screen.
                    ActivityStackManager.getInstance().finishActivity(MainActivity.class);
                    finish();
                });
            }

            @Override
            public void onError(int i, String s) {
                // The logout failed: only the dialog is dismissed and a toast is shown. The cache
                // is kept and no screen changes.
                runOnUiThread(() -> {
                    dialogLoading.dismiss();
                    ToastMaker.showShortToast("unbind devicetokens failed");
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }
}
