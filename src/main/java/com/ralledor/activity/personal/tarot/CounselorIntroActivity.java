/*
 * Edits a counselor's skill, work time and intro text, prefilled from intent extras, and hands the
 * trimmed values back to the caller through setResult with
 * EditTarotHomePageInfoActivity.RESULT_INTRO. The activity is the TextWatcher for all three
 * fields. afterTextChanged enables the save button only when every field is non-blank and at least
 * one differs from its starting value. Both the back arrow and the system back key go through
 * showDialog, which leaves at once when nothing changed and otherwise asks for confirmation. An
 * editor-action listener swallows the Enter key in all three fields.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.view.ToastMaker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置塔罗师信息页面
 *
 */
@ContentView(R.layout.activity_counselor_intro)
public class CounselorIntroActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_top_right)
    private TextView tvRight;

    @ViewInject(R.id.edt_intro_detail)
    private EditText edtIntroDetail;

    @ViewInject(R.id.edt_intro_skill)
    private EditText edtSkill;

    @ViewInject(R.id.edt_intro_worktime)
    private EditText edtWorkTime;
    /**
     * Starting values for the comparisons in afterTextChanged and showDialog; they begin as empty
     * strings until loadDatas replaces them with the intent extras.
     */
    private String skill="";
    private String work_time="";
    private String intro="";
    private MyEditorActionListener listener;

    /**
     * 初始化
     */
    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("关于我");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        // Save starts disabled; only afterTextChanged turns it on.
        tvRight.setEnabled(false);
        // All three fields share this activity as their watcher, so any edit re-evaluates the
        // whole form.
        edtSkill.addTextChangedListener(this);
        edtWorkTime.addTextChangedListener(this);
        edtIntroDetail.addTextChangedListener(this);
        listener = new MyEditorActionListener();
        edtSkill.setOnEditorActionListener(listener);
        edtWorkTime.setOnEditorActionListener(listener);
        edtIntroDetail.setOnEditorActionListener((TextView.OnEditorActionListener) listener);
    }

    /**
     * 数据加载
     */
    @Override
    protected void loadDatas() {
        Intent intent=getIntent();
         // Expects all three extras to be present; setSelection below uses each value's length to
         // place the cursor at the end.
         skill= intent.getExtras().getString("skill");
        work_time=intent.getExtras().getString("work_time");
          intro = intent.getExtras().getString("intro");
        // If the watchers are already attached, each setText runs afterTextChanged; after the last
        // one all fields match the stored values, so save stays disabled.
        edtSkill.setText(skill);
        edtSkill.setSelection(skill.length());
        edtWorkTime.setText(work_time);
        edtWorkTime.setSelection(work_time.length());
        edtIntroDetail.setText(intro);
        edtIntroDetail.setSelection(intro.length());
    }

    /**
     * TOP的点击事件
     */
    @Event({R.id.img_top_back, R.id.tv_top_right})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                showDialog();
                break;
            case R.id.tv_top_right:
                saveDatas();
        }
    }

    /**
     * 保存编辑的信息并返回
     */
    private void saveDatas() {
        // Checks for blank fields again and shows a toast instead of returning a result when any
        // is blank.
        if (TextUtils.isEmpty(edtIntroDetail.getText().toString().trim()) || TextUtils.isEmpty(edtSkill.getText().toString().trim()) || TextUtils.isEmpty(edtWorkTime.getText().toString().trim())) {

            ToastMaker.showShortToast("请将信息填写完整噢^_^");

        } else {
            Intent data = new Intent();
            // Values are trimmed before returning, matching the trimmed comparisons used
            // elsewhere.
            data.putExtra("skill", edtSkill.getText().toString().trim());
            data.putExtra("work_time", edtWorkTime.getText().toString().trim());
            data.putExtra("intro", edtIntroDetail.getText().toString().trim());
            // The caller identifies this result by the result code
            // EditTarotHomePageInfoActivity.RESULT_INTRO.
            setResult(EditTarotHomePageInfoActivity.RESULT_INTRO, data);
            ToastMaker.showShortToast("已成功保存");
            finish();
        }

    }

    //拦截回车键
    class MyEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes key events with KEYCODE_ENTER; a null event, as some IME
            // actions send, returns false and leaves the default handling.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * 弹出dialog，提示用户是否放弃编辑
     */
    private void showDialog() {
        // Compares trimmed text to the starting values; e.g. a skill changed only from "a" to "a "
        // still counts as unchanged, and the page closes at once.
        if (intro.equals(edtIntroDetail.getText().toString().trim())&&skill.equals(edtSkill.getText().toString().trim())&&work_time.equals(edtWorkTime.getText().toString().trim())){
            finish();
        }else{
            new MaterialDialog.Builder(this)
                    .content("确定放弃编辑吗？")
                    .contentColorRes(R.color.Gray03)
                    .positiveText("确定")
                    .positiveColorRes(R.color.purple)
                    .negativeText("取消")
                    .negativeColorRes(R.color.Gray03)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Confirming closes both the dialog and the page without setting a
                            // result.
                            dialog.dismiss();
                            finish();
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


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Save is disabled when any field is blank after trimming or when all three match their
        // starting values; e.g. changing only the work time to new non-blank text enables it, and
        // typing the old value back disables it again.
        if (TextUtils.isEmpty(edtIntroDetail.getText().toString().trim()) || TextUtils.isEmpty(edtSkill.getText().toString().trim()) || TextUtils.isEmpty(edtWorkTime.getText().toString().trim()) || (intro.equals(edtIntroDetail.getText().toString().trim()) && skill.equals(edtSkill.getText().toString().trim()) && work_time.equals(edtWorkTime.getText().toString().trim()))) {
            tvRight.setTextColor(getResources().getColor(R.color.font_color_gray_b3));
            tvRight.setEnabled(false);
        }else{
            tvRight.setTextColor(getResources().getColor(R.color.font_color_gray_3));
            tvRight.setEnabled(true);
        }
    }
}
