/*
 * Base activity that registers itself with ActivityStackManager, inflates the layout a subclass
 * names, binds views with ButterKnife and then hands over to initView, while reporting resume and
 * pause to Umeng analytics. It also runs a runtime permission flow: a request stores the listener
 * and asks only for permissions not yet granted. onRequestPermissionsResult then reports granted
 * or denied, and sends the user to the app's settings page when a permission was refused with
 * "don't ask again".
 */
package com.ralledor.common;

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

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.listeners.PermissionListener;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.view.DialogLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class NBaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate before initView, so subclasses can use it from initView onward.
     */
    protected DialogLoading mDialogLoading;
    protected abstract void initView();
    protected abstract int setLayoutId();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        // The content view is set before ButterKnife.bind so the views it looks up already exist;
        // initView runs last so it can use the bound fields.
        setContentView(setLayoutId());
        mDialogLoading = new DialogLoading(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }


    /**
     * This is a single field, so a second request made before the first one's result arrives
     * replaces the listener that will be called.
     */
    public PermissionListener mPermissionListener;
    /**
     * Results carrying any other request code are passed to super and otherwise ignored here.
     */
    private static final int PERMISSION_REQUEST_CODE = 111;
    /**
     * 申请运行时权限
     * @param permissions 需要申请的运行时权限组
     * @param listener 权限申请结果监听
     */
    protected void requestRuntimePermissions(String[] permissions, PermissionListener listener){
        // Passing a null explanation makes the overload below request at once, without a dialog.
        requestRuntimePermissions(null, permissions, listener);
    }

    /**
     * 申请运行时权限
     * @param explain 申请前显示的说明，为空时直接申请
     * @param permissions 需要申请的运行时权限组
     * @param listener 权限申请结果监听
     */
    protected void requestRuntimePermissions(String explain, String[] permissions, PermissionListener listener){
        mPermissionListener = listener;
        String[] notGrantedPermissionList = getNotGrantedPermissionList(permissions);
        // When everything is already granted, onGranted runs immediately and no system dialog
        // appears; the listener is not cleared on this path.
        if(notGrantedPermissionList.length == 0){
            if(mPermissionListener != null){
                mPermissionListener.onGranted();
            }
        }else {
            if(TextUtils.isEmpty(explain)){
                ActivityCompat.requestPermissions(this, notGrantedPermissionList, PERMISSION_REQUEST_CODE);
            }else {
                showExplainDialog(explain, notGrantedPermissionList);
            }
        }
    }

    /**
     * 获取未授权的权限列表
     * @param permissions 需要申请的权限列表
     * @return 未授权权限列表
     */
    @NonNull
    private String[] getNotGrantedPermissionList(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for(String permission : permissions){
            // Each permission is checked separately, so an input of a granted CAMERA and an
            // ungranted RECORD_AUDIO yields just RECORD_AUDIO.
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                permissionList.add(permission);
            }
        }

        return permissionList.toArray(new String[permissionList.size()]);
    }


    /**
     * 检查是否已经有该权限
     * @param permission 检查的权限
     * @return true 已有该权限 false 没有该权限
     */
    protected boolean hasPermission(String permission){
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    private void showExplainDialog(String explain, final String[] notGrantedPermissionList){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so its only exit is the button that starts the system
        // request.
        builder.setMessage(explain)
                .setCancelable(false)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        ActivityCompat.requestPermissions(NBaseActivity.this, notGrantedPermissionList, PERMISSION_REQUEST_CODE);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only once the dialog has been shown, which is why the
        // colour is set here rather than on the builder.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.font_color_purple));
    }


    private void showRationale(String permission, final List<String> deniedList){
        String message = MyCommonUtils.getPermissonRationale(permission);
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int id) {
                VdsAgent.onClick(this, dialog, id);
                Intent intent = new Intent();
                // Opens this app's system details screen, where the user can switch the blocked
                // permission back on.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The caller hears of the refusal once the user has left the dialog by either button.
                if (mPermissionListener != null) {
                    mPermissionListener.onDenied(deniedList);
                    mPermissionListener = null;
                }
            }
        }).create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSION_REQUEST_CODE){
            // An empty result array, as when the request is interrupted, reports nothing and
            // leaves the listener set.
            if(grantResults.length > 0){
                // Any result other than 0 (PERMISSION_GRANTED) marks that permission as denied;
                // permissions and grantResults are read at the same index.
                List<String> deniedList = new ArrayList<>();
                for(int i = 0; i<grantResults.length; i++){
                    int result = grantResults[i];
                    String permission = permissions[i];
                    if(result != 0){
                        deniedList.add(permission);

                    }
                }
                if(deniedList.isEmpty()){
                    if(mPermissionListener != null){
                        mPermissionListener.onGranted();
                    }
                }else {
                    // 被拒绝且不再询问的权限引导去设置页开启
                    for(String permission : deniedList){
                        // After a denial, shouldShowRequestPermissionRationale returns false when
                        // the user chose not to be asked again. The first such permission opens
                        // the settings dialog with the whole denied list, and the return skips the
                        // clearing below so that onDismiss can still call onDenied.
                        if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
                            showRationale(permission, deniedList);
                            return;
                        }
                    }
                    if(mPermissionListener != null){
                        mPermissionListener.onDenied(deniedList);
                    }

                }
                // Clearing the listener ensures a later result cannot reach a caller whose request
                // has already been answered.
                mPermissionListener = null;
            }
        }
    }

}
