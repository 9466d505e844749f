/*
 * Collects an Alipay account and holder name and posts them to the bindALPay endpoint. The submit
 * button stays disabled until both fields are non-empty, which the shared TextWatcher checks. One
 * RequestParams, built in initParams with uid and token, is reused for every submit. On errcode
 * "0" the typed account goes back to the caller with result code
 * AccountBindActivity.ACCOUNT_BIND_SUCCESS and the screen closes.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_alipay)
public class BindAlipayActivity extends BaseActivity implements TextWatcher{
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.edt_alipay_account)
    private EditText edtAccount;
    @ViewInject(R.id.edt_alipay_username)
    private EditText edtUsername;
    @ViewInject(R.id.tv_bind_alipay_account)
    private TextView tvAccount;
    @ViewInject(R.id.btn_bind_alipay)
    private Button btnSubmit;

    /**
     * Holds the uid and token set in initParams; the two account fields are swapped in on each
     * submit.
     */
    private RequestParams bindAlpayRarams;

    @Override
    protected void initParams() {
        tvTitle.setText("绑定支付宝账号");
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String alpayaccount = getIntent().getStringExtra("alpayaccount");
        // The caller passes its current account, which may be empty; only a non-empty one shows
        // the rebinding notice.
        if (!TextUtils.isEmpty(alpayaccount)){
            tvAccount.setText("您已经绑定支付宝账号"+alpayaccount+"，再次输入即可更改绑定。");
        }

        bindAlpayRarams = new RequestParams("https://app.example/index.php/Api/Personal/bindALPay");
        bindAlpayRarams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        bindAlpayRarams.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());

        // The activity itself watches both fields, so afterTextChanged runs after edits to either
        // one.
        edtAccount.addTextChangedListener(this);
        edtUsername.addTextChangedListener(this);
        // The button stays disabled until an edit makes afterTextChanged check both fields.
        btnSubmit.setEnabled(false);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoading.show();
                // The old values are removed first so that a second tap does not add a duplicate
                // alpayaccount or alpayname to the reused params.
                bindAlpayRarams.removeParameter("alpayaccount");
                bindAlpayRarams.removeParameter("alpayname");
                bindAlpayRarams.addBodyParameter("alpayaccount",edtAccount.getText().toString());
                bindAlpayRarams.addBodyParameter("alpayname",edtUsername.getText().toString());
                RequestUtil.requestPost(bindAlpayRarams, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String result) {
                        String ErrCode = JSONObject.parseObject(result).getString("errcode");
                        // Only errcode "0" counts as success; any other value keeps the screen
                        // open with its input.
                        if (ErrCode.equals("0")){
                            Intent intent = new Intent();
                            // AccountBindActivity shows this value in place of the account it
                            // fetched.
                            intent.putExtra("alpayaccount",edtAccount.getText().toString());
                            setResult(AccountBindActivity.ACCOUNT_BIND_SUCCESS,intent);

                            ToastMaker.showShortToast("绑定成功^_^");
                            finish();
                        }
                        // Runs on both paths, so the dialog also closes after a failed bind.
                        dialogLoading.dismiss();
                    }
                });

            }
        });
    }

    @Override
    protected void loadDatas() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read again instead of s, because s is only the field that changed. For
        // example, account "a" with an empty name keeps the button disabled.
        if (!TextUtils.isEmpty(edtAccount.getText().toString())&&!TextUtils.isEmpty(edtUsername.getText().toString())){
            btnSubmit.setEnabled(true);
        }else {
            btnSubmit.setEnabled(false);
        }
    }

}
