/*
 * Lets the user edit a personal signature passed in as the "sign" extra, with a counter of
 * remaining characters out of 30 and the Enter key blocked. On submit, the code checks that the
 * text is not empty and differs from the original. It then posts the text with the stored token
 * and uid, using setType "signature". On errcode "0" the new text goes back to the caller under
 * "sign" with result code CHANGE_SIGN_SUCCESS and the screen closes; on "40014" only a toast is
 * shown.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个性签名
 * */
@ContentView(R.layout.activity_personal_sign)
public class PersonalSignActivity extends BaseActivity implements TextWatcher{

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.edt_personal_sign)
    private EditText edtSign;
    @ViewInject(R.id.tv_persinal_sign)
    private TextView tvSign;
    @ViewInject(R.id.btn_personal_sign_submit)
    private Button btnSubmit;

    @Override
    protected void loadDatas() {

    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("个性签名");

        edtSign.setText(getIntent().getStringExtra("sign"));
        edtSign.addTextChangedListener(this);
        // Puts the cursor after the prefilled text.
        edtSign.setSelection(edtSign.getText().length());
        // Sets the starting counter; for example, a 12-character signature shows 18.
        tvSign.setText((30 - edtSign.getText().toString().length()) + "");
        edtSign.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 拦截回车键，不允许换行
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Event(value = {R.id.img_top_back, R.id.btn_personal_sign_submit})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.btn_personal_sign_submit:
                // Only zero-length text is rejected, so a text made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(edtSign.getText())) {
                    ToastMaker.showShortToast("请输入要修改的内容");
                } else if(getIntent().getStringExtra("sign").equals(edtSign.getText().toString().trim())) {
                    ToastMaker.showShortToast("没有做任何修改噢^_^");
                } else {
                    // Dismissed in setPersonalInfoCallback whenever onRequestSuccess runs,
                    // whatever the errcode.
                    dialogLoading.show();
                    RequestParams params = new RequestParams("https://app.sample-host.example/index.php/Api/Personal/setPersonalInfo");
                    params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
                    params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
                    params.addBodyParameter("setType", "signature");
                    params.addBodyParameter("data", edtSign.getText().toString());

                    RequestUtil.requestPost(params, setPersonalInfoCallback);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputed on every edit from the full text; for example, typing a 20th character shows
        // 10.
        tvSign.setText((30 - edtSign.getText().toString().length()) + "");
    }

    org.xutils.common.Callback.CommonCallback<String> setPersonalInfoCallback =
            new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    // errcode is read as a string and compared with "0". The result intent carries
                    // the untrimmed text.
                    if (JSONObject.parseObject(result).getString("errcode").equals("0")) {
                        dialogLoading.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("sign", edtSign.getText().toString());
                        setResult(PersonalDataActivity.CHANGE_SIGN_SUCCESS, intent);
                        finish();
                        ToastMaker.showShortToast("修改个性签名成功啦^_^");
                    } else if (JSONObject.parseObject(result).getString("errcode").equals("40014")) {
                        ToastMaker.showShortToast("修改内容无变化");
                    }
                    // Runs for every errcode, including codes other than "0" and "40014", which
                    // close the dialog without any message.
                    dialogLoading.dismiss();
                }
            };
}
