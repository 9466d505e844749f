/*
 * Settings screen that sends taps on its rows to profile editing, store rating, the about screen
 * and the feature-intro screen, and handles logout. The profile object arrives in the
 * "personal_info" extra that actionStart sets. It is passed on to PersonalDataActivity and
 * replaced when that screen returns RESULT_OK. Logout takes two steps: a confirmation dialog, then
 * an asynchronous logout through EaseHelper. If that succeeds, the app goes to the welcome screen
 * and closes MainActivity and this screen. If it fails, a toast reports it and the user stays
 * here.
 */
package com.ralledor.activity.personal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hyphenate.EMCallBack;
import com.ralledor.R;
import com.ralledor.activity.login.WelcomeActivity01;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.ease.EaseHelper;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.view.ToastMaker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.rlayout_user_info)
    private RelativeLayout rlayoutUserInfo;

    @ViewInject(R.id.rlayout_give_grade)
    private RelativeLayout rlayoutGiveGrade;

    @ViewInject(R.id.rlayout_about_us)
    private RelativeLayout rlayoutAbout;

    @ViewInject(R.id.rlayout_function_introdution)
    private RelativeLayout rlayoutFunctionIntro;

    @ViewInject(R.id.tv_exit)
    private TextView tvExit;

    private PersonalInfo mPersonalInfo;

    /**
     * Request code for PersonalDataActivity; onActivityResult matches on it to pick up the edited
     * profile.
     */
    public static final int CHANGE_DATA_SUCCESS = 1;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting);
    }

    @Override
    protected void loadDatas() {
        // getSerializableExtra returns null when the launcher did not set the extra, and that null
        // is forwarded unchanged to PersonalDataActivity.
        mPersonalInfo = (PersonalInfo) getIntent().getSerializableExtra("personal_info");
    }

    @Event({R.id.img_top_back,R.id.tv_exit,R.id.rlayout_give_grade,R.id.rlayout_about_us
           ,R.id.rlayout_function_introdution,R.id.rlayout_user_info})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.rlayout_user_info:
                Intent intent = new Intent(this, PersonalDataActivity.class);
                intent.putExtra("personal_info",mPersonalInfo);
                intent.putExtra("is_setting_enter",true);
                // Started for a result so the edited profile can come back through
                // onActivityResult instead of being reloaded.
                startActivityForResult(intent,CHANGE_DATA_SUCCESS);
                break;
            case R.id.rlayout_give_grade:
                try {
                    // The market: scheme with this app's package id asks a store app to open this
                    // app's listing. If no installed app handles the scheme, startActivity throws
                    // ActivityNotFoundException, and the catch shows a toast instead of crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastMaker.showShortToast("找不到可打开的市场 !");
                }
                break;
            case R.id.rlayout_about_us:
                AboutActivity.actionStart(this);
                break;
            case R.id.rlayout_function_introdution:
                FunctionIntroActivity.actionStart(this);
                break;
            case R.id.tv_exit:
                // Logout is not started here; it only runs from the positive button of the
                // confirmation dialog.
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示警告dialog
     */
    private void showDialog(){
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("温馨提示")
                .titleColorRes(R.color.GrayDeep01)
                .content("您确定要退出么？")
                .contentColorRes(R.color.Gray03)
                .positiveText("确认")
                .positiveColorRes(R.color.purple)
                .negativeText("取消")
                .negativeColorRes(R.color.Gray03)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Dismissed before logout() so the confirmation is gone by the time the
                        // loading dialog appears.
                        dialog.dismiss();
                        logout();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 退出登陆
     */
    private void logout() {

        // Shown before the async call and dismissed by whichever of onSuccess or onError runs.
        dialogLoading.show();

        //解绑推送token
        EaseHelper.getInstance().logoutEase(true, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // The callback may not arrive on the main thread, so the dialog and navigation
                // work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialogLoading.dismiss();

                        // Opens the welcome screen first, then closes MainActivity through the
                        // stack manager and finishes this screen, so back navigation cannot return
                        // to the signed-in screens.
                        WelcomeActivity01.actionStart(context);
                        // 结束 MainActivity
                        ActivityStackManager.getInstance().finishActivity(MainActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                // On failure the screens are left as they were and only a toast is shown, so the
                // user can try logging out again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialogLoading.dismiss();
                        ToastMaker.showShortToast("unbind devicetokens failed");
                    }
                });
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Both checks are needed: a cancelled edit comes back with a different result code and
        // leaves the current profile in place.
        if(requestCode == CHANGE_DATA_SUCCESS && resultCode == RESULT_OK){
            mPersonalInfo = (PersonalInfo) data.getSerializableExtra("personal_info");
        }
    }

    /**
     * Stores the profile under the same "personal_info" key that loadDatas reads.
     */
    public static void actionStart(Context context, PersonalInfo personalInfo){
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("personal_info",personalInfo);
        context.startActivity(intent);
    }
}
