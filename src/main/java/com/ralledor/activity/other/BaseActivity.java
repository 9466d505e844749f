/*
 * Base for the app's xUtils-injected screens. onCreate injects views and registers the activity
 * with the stack manager. The first onResume after creation builds the loading dialog and calls
 * the subclass hooks initParams and then loadDatas, once. A runtime-permission flow holds a single
 * PermissionListener, asks only for permissions not yet granted, and onRequestPermissionsResult
 * reports back through that listener or sends the user to app settings. RequestCallback is an
 * inner callback for xUtils requests that logs replies and closes this activity's loading dialog
 * on each outcome.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jaeger.library.StatusBarUtil;
import com.ralledor.R;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.listeners.PermissionListener;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.L;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {
    protected DialogLoading dialogLoading;
    public Context context;
    // 申请权限请求码
    private static final int PERMISSION_REQUEST_CODE = 111;
    public PermissionListener mPermissionListener;
    /**
     * True from onCreate until the first onResume consumes it, so the setup in onResume runs once
     * per creation even though onResume runs on every return to the screen.
     */
    private boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @ContentView layout, fills @ViewInject fields and wires @Event handlers of the
        // concrete subclass; those fields stay null until this runs, so a subclass must not touch
        // them before super.onCreate returns.
        x.view().inject(this);
        ActivityStackManager.getInstance().addActivity(this);
        isCreate = true;
        context = this;
    }

    /**
     * 状态栏设为白色
     */
    protected void setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to bound the analytics session for this
        // screen.
        MobclickAgent.onResume(this);
        if (isCreate) {
            isCreate = false;
            // dialogLoading is created here, not in onCreate, so a RequestCallback that fires
            // before the first onResume would find it null; initParams and loadDatas can rely on
            // it being ready.
            dialogLoading = new DialogLoading(this);
            initParams();
            loadDatas();
        }
    }

    protected abstract void initParams();

    protected abstract void loadDatas();

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        ActivityStackManager.getInstance().removeActivity(this);
    }

    protected void requestRuntimePermissions(String[] permissions, PermissionListener listener) {
        // A null explanation means the system permission prompt appears directly, with no dialog
        // of our own first.
        requestRuntimePermissions(null, permissions, listener);
    }

    protected void requestRuntimePermissions(String explain, String[] permissions, PermissionListener listener) {
        // Only one listener is held at a time; a second request made before the first result
        // arrives replaces it.
        mPermissionListener = listener;
        String[] needRequest = getNotGrantedPermissionList(permissions);
        // Everything already granted: the listener is called synchronously and no request is made,
        // e.g. asking for a permission that is granted calls onGranted at once.
        if (needRequest.length == 0) {
            if (mPermissionListener != null) {
                mPermissionListener.onGranted();
            }
        } else {
            if (TextUtils.isEmpty(explain)) {
                ActivityCompat.requestPermissions(this, needRequest, PERMISSION_REQUEST_CODE);
            } else {
                showExplainDialog(explain, needRequest);
            }
        }
    }

    @NonNull
    private String[] getNotGrantedPermissionList(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // Returns an empty array, not null, when all are granted; order follows the input.
        return permissionList.toArray(new String[permissionList.size()]);
    }

    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void showExplainDialog(String permissionsExplain, final String[] permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable and with only a positive button, so the only way out of this dialog is on
        // to the system request.
        builder.setMessage(permissionsExplain) //
                .setCancelable(false)
        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, PERMISSION_REQUEST_CODE);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show(), so the colour is set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.font_color_purple));
    }

    private void showRationale(String permission) {
        String explain = MyCommonUtils.getPermissonRationale(permission);
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(explain)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this app's own details page in system settings, where the user can
                        // grant the permission by hand.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results for other request codes and the empty result arrays the system returns
        // when a request is interrupted.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                // 每个权限的请求结果
                String permission = permissions[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (mPermissionListener != null) {
                    mPermissionListener.onGranted();
                }
            } else {
                // A denied permission for which the system would show no rationale cannot be asked
                // for again from here, so the first such one opens the settings dialog and the
                // method returns without calling onDenied or clearing the listener.
                for (String denied : deniedPermissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, denied)) {
                        showRationale(denied);
                        return;
                    }
                }
                // Every denied permission can still be requested again, so the caller gets the
                // full denied list.
                if (mPermissionListener != null) {
                    mPermissionListener.onDenied(deniedPermissions);
                }
            }
            // Clearing the listener keeps a later result from reaching a caller that has already
            // been answered.
            mPermissionListener = null;
        }
    }

    /**
     * Non-static inner class, so each callback reaches the owning activity's dialogLoading;
     * subclasses supply onRequestSuccess and may override onRequestError.
     */
    public abstract class RequestCallback implements Callback.CommonCallback<String> {

        protected RequestCallback() {
        }

        @Override
        public void onSuccess(String result) {
            L.printJson(result);

            onRequestSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            L.e("request error: " + ex.getMessage());
            ex.printStackTrace();
            dialogLoading.dismiss();
            onRequestError(ex, isOnCallback);

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            ToastMaker.showShortToast("取消请求...");
            dialogLoading.dismiss();
        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after success, error or cancel, so the dialog is closed on
            // every path even when onRequestSuccess does not close it.
            dialogLoading.dismiss();
        }

        public abstract void onRequestSuccess(String result);

        public void onRequestError(Throwable ex, boolean isOnCallback) {
            dialogLoading.dismiss();

            // Only HTTP-level failures show the network toast; other errors are just logged.
            if (ex instanceof HttpException) {
                ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
            }
        }
    }
}
