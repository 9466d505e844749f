/*
 * Edits a service description passed in under the "service_desc" extra and hands the trimmed text
 * back to the caller. A text watcher keeps the Save button enabled only while the text is
 * non-empty and differs from the original. The Save handler returns the text with
 * RESULT_SERVICE_DESC. Both the back arrow and the system back key go through showDialog, which
 * asks for confirmation before dropping an edit.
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

@ContentView(R.layout.activity_service_desc)
public class ServiceDescActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.edt_service_desc)
    private EditText edtServiceDesc;
    @ViewInject(R.id.tv_top_right)
    private TextView tvRight;
    /**
     * Original description as received, used by showDialog and afterTextChanged to detect an edit;
     * loadDatas overwrites this initial empty value with the intent extra.
     */
    private String oldServiceDesc = "";

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("服务描述");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        // Save starts disabled; only afterTextChanged turns it on, once the text really differs
        // from the original.
        tvRight.setEnabled(false);
        edtServiceDesc.addTextChangedListener(this);
        edtServiceDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // An Enter key event is reported as handled, so the editor performs no further
                // action for it; calls with a null key event, such as IME action buttons, return
                // false and keep the default handling.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadDatas() {
        oldServiceDesc = getIntent().getStringExtra("service_desc");
        edtServiceDesc.setText(oldServiceDesc);
        // Places the cursor after the loaded text so typing appends to it.
        edtServiceDesc.setSelection(edtServiceDesc.getText().length());
    }

    @Event({R.id.img_top_back, R.id.tv_top_right})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                showDialog();
                break;
            case R.id.tv_top_right:
                // The text is trimmed first, so a field holding only spaces counts as empty and
                // nothing is saved.
                if (TextUtils.isEmpty(edtServiceDesc.getText().toString().trim())) {
                    ToastMaker.showShortToast("内容不能为空噢^_^");
                } else if (getIntent().getStringExtra("service_desc").equals(edtServiceDesc.getText().toString().trim())) {
                    ToastMaker.showShortToast("没有任何更改噢^_^");
                    finish();
                } else {
                    saveData();
                }
                break;
        }
    }


    private void saveData() {
        Intent intent = new Intent();
        intent.putExtra("service_desc", edtServiceDesc.getText().toString().trim());
        // The text goes back under the same "service_desc" key it arrived with; trimming means
        // "abc  " is returned as "abc".
        setResult(EditTarotHomePageInfoActivity.RESULT_SERVICE_DESC, intent);
        ToastMaker.showShortToast("已成功保存");
        finish();
    }

    private void showDialog() {

        // Unchanged trimmed text closes the screen at once; any difference opens a confirm dialog
        // whose positive button closes the screen and whose negative button only dismisses the
        // dialog.
        if (oldServiceDesc.equals(edtServiceDesc.getText().toString().trim())) {
            finish();
        } else {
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
                            dialog.dismiss();
                            finish();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: with original "abc", typing "abc " trims to "abc" and keeps Save greyed and
        // disabled, while "abcd" enables it with the darker color.
        if (TextUtils.isEmpty(edtServiceDesc.getText().toString().trim()) || oldServiceDesc.equals(edtServiceDesc.getText().toString().trim())) {
            tvRight.setTextColor(getResources().getColor(R.color.font_color_gray_b3));
            tvRight.setEnabled(false);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.font_color_gray_3));
            tvRight.setEnabled(true);
        }
    }
}
