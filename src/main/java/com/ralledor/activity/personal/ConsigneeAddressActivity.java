/*
 * Collects a recipient name, phone and address and posts them, with the item id from the Intent,
 * to a shop endpoint. The confirm button is enabled only when all three fields are filled. On
 * state "1" it closes GiftDetailActivity from the activity stack, opens the exchange-success
 * screen and finishes. On state "2" it shows an out-of-stock toast and stays open.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function : 收货地址
 */
@ContentView(R.layout.activity_consignee_address)
public class ConsigneeAddressActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvSure;
    @ViewInject(R.id.cedt_caname)
    private ClearEditText cedtName;
    @ViewInject(R.id.cedt_canumber)
    private ClearEditText cedtNumber;
    @ViewInject(R.id.cedt_caaddress)
    private ClearEditText cedtAddress;

    /**
     * Item id given to actionStart, sent unchanged with every confirm request.
     */
    private String id;
    /**
     * Assigned in initParams but replaced with a fresh instance on every confirm tap, so earlier
     * parameters never carry over.
     */
    private RequestParams params;

    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, ConsigneeAddressActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("收货地址");
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText("确定");
        tvSure.setEnabled(false);
        cedtName.addTextChangedListener(this);
        cedtNumber.addTextChangedListener(this);
        cedtAddress.addTextChangedListener(this);
        id = getIntent().getStringExtra("id");
        params = new RequestParams("https://app.example/index.php/Api/Shop/pay");
    }

    @Override
    protected void loadDatas() {
        // The phone is prefilled only when a stored account exists. This field has the text
        // watcher, so setting it also re-runs the confirm-button check.
        if (!SharedPrefrencesUtil.instance().getAccount().equals("")) {
            cedtNumber.setText(SharedPrefrencesUtil.instance().getAccount());
        }
    }

    @Event({R.id.img_top_back, R.id.tv_top_right})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                params = new RequestParams("https://app.example/index.php/Api/Shop/pay");
                params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
                // uid and token are read from stored login data on each tap rather than cached in
                // the activity.
                params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
                params.addBodyParameter("id", id);
                params.addBodyParameter("name", cedtName.getText().toString());
                params.addBodyParameter("phone", cedtNumber.getText().toString());
                params.addBodyParameter("address", cedtAddress.getText().toString());
                RequestUtil.requestPost(params, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String success) {
                        String json = ErrCodeParser.parseErrCode(success);
                        if (json != null) {
                            // Only states "1" and "2" are handled. Any other value, or a null
                            // result from parseErrCode, leaves the screen as it is without
                            // feedback.
                            String state = JSON.parseObject(json).getString("state");
                            if (state.equals("1")) {
                                //兑换成功
                                ActivityStackManager.getInstance().finishActivity(GiftDetailActivity.class);
                                ExchangeSuccessActivity.actionStart(ConsigneeAddressActivity.this);
                                finish();
                            } else if (state.equals("2")) {
                                //库存不足
                                ToastMaker.showShortToast("实在抱歉，库存不足喽^_^");
                            }
                        }
                    }
                });
                break;
            default:
                break;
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
        // A change in any of the three fields re-checks all of them. The button is enabled only
        // when none is empty and is disabled again as soon as one is cleared.
        if (!TextUtils.isEmpty(cedtName.getText().toString()) && !TextUtils.isEmpty(cedtNumber.getText().toString())
                && !TextUtils.isEmpty(cedtAddress.getText().toString())) {
            tvSure.setEnabled(true);
        } else {
            tvSure.setEnabled(false);
        }
    }
}
