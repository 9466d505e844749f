/*
 * Second step of Alipay binding. It collects a name and an account, and keeps the bind button
 * enabled only while both fields are non-empty after trimming. On click it posts both values,
 * along with the stored uid and token, through RequestUtil. When the parsed response has state
 * "1", it opens GetCashActivity with the account and the forwarded balance, then closes step one
 * and itself.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ClearEditText;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alipay_bind2)
public class AlipayBindActivity2 extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.cedt_alipay_bind_name)
    private ClearEditText cedtName;
    @ViewInject(R.id.cedt_alipay_bind_account)
    private ClearEditText cedtAccount;
    @ViewInject(R.id.btn_alipay_bind)
    private Button btnBind;
    /**
     * Built once in initParams with uid and token. Name and account are replaced on every
     * bindAlipay call.
     */
    private RequestParams bindParams;
    private String balance;

    @Override
    protected void initParams() {
        tvTitle.setText("绑定支付宝");
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both fields share one watcher, so editing either one rechecks the button state.
        cedtName.addTextChangedListener(this);
        cedtAccount.addTextChangedListener(this);
        bindParams = new RequestParams("https://app.nova.example/index.php/Api/Personal/bindAlipay");
        bindParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        bindParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed fields are checked again at click time. For example, a name of only
                // spaces trims to empty, so the user sees a toast and no request is sent.
                if (TextUtils.isEmpty(cedtName.getText().toString().trim()) || TextUtils.isEmpty(cedtAccount.getText().toString().trim())) {
                    ToastMaker.showShortToast("姓名或支付宝账户不能全为空格！");
                } else {
                    bindAlipay();
                }
            }
        });
    }

    private void bindAlipay() {
        // bindParams is reused across taps, so the old values are removed before adding new ones.
        // A second attempt then replaces name and account instead of adding to them.
        bindParams.removeParameter("name");
        bindParams.removeParameter("account");
        bindParams.addParameter("name", cedtName.getText().toString().trim());
        bindParams.addParameter("account", cedtAccount.getText().toString().trim());
        dialogLoading.show();
        RequestUtil.requestPost(bindParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // Any response that cannot be parsed, or whose state is not the string "1", leaves
                // the user on this screen; only the loading dialog is closed.
                JSONObject json = JSON.parseObject(ErrCodeParser.parseErrCode(result));
                if (json != null && "1".equals(json.getString("state"))) {
                    ToastMaker.showShortToast("绑定成功");
                    GetCashActivity.actionStart(AlipayBindActivity2.this, cedtAccount.getText().toString().trim(), balance);
                    // Step one is closed so that going back from the cash screen does not return
                    // to the bind flow.
                    ActivityStackManager.getInstance().finishActivity(AlipayBindActivity1.class);
                    finish();
                }
                dialogLoading.dismiss();
            }
        });
    }

    @Override
    protected void loadDatas() {
        balance = getIntent().getStringExtra("balance");
    }

    public static void actionStart(Context context, String balance) {
        Intent intent = new Intent(context, AlipayBindActivity2.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: name "Li" with account "   " trims the account to empty, so the button is
        // disabled.
        if (TextUtils.isEmpty(cedtAccount.getText().toString().trim()) || TextUtils.isEmpty(cedtName.getText().toString().trim())) {
            btnBind.setEnabled(false);
        } else {
            btnBind.setEnabled(true);
        }
    }
}
