/*
 * Shows the user's balance of in-app coins and pays a consultation order with them. actionStart
 * packs the order fields into the launching intent, and initParams reads them back and builds both
 * POST requests once. loadDatas fetches the balance into currentIntegal and its label. The pay
 * button checks that balance against 500 before sending payOrderParams, so the balance request
 * should have succeeded first. On a parsed success it closes the order-selection screen and then
 * this one.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_paybystar)
// 封存
@Deprecated
public class PayByStarActivity extends BaseActivity{

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_paystar_rest)
    private TextView tvRestStar;
    @ViewInject(R.id.tv_paystar_get)
    private TextView tvGetStar;
    @ViewInject(R.id.btn_paybystar)
    private Button btnSure;

    /**
     * Balance kept as text. Until the balance request succeeds it stays "0", so a tap on the pay
     * button before then shows the top-up toast instead of paying.
     */
    private String currentIntegal = "0";
    private String order_sn;
    private String tarot;
    private String ctype;
    private String ctime;
    private String price = "0";
    private String pay_sn;

    /**
     * Built once in initParams and reused on every tap. The pay request identifies the order only
     * by pay_sn, plus the fixed payintegral "1" and pay_code "free".
     */
    private RequestParams getCurrentIParams;
    private RequestParams payOrderParams;


    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("心币支付");

        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        tarot = intent.getStringExtra("tarot");
        ctype = intent.getStringExtra("ctype");
        ctime = intent.getStringExtra("ctime");
        price = intent.getStringExtra("price");
        pay_sn = intent.getStringExtra("pay_sn");

        // The user is identified by the uid and token stored in shared preferences, read at the
        // moment the request is built.
        getCurrentIParams = new RequestParams("https://app.service.example/index.php/Api/UseIntegral/getCurrentIntegral");
        getCurrentIParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getCurrentIParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        payOrderParams = new RequestParams("https://app.service.example/index.php/Api/Consult/orderPay");
        payOrderParams.addBodyParameter("pay_sn", pay_sn);
        payOrderParams.addBodyParameter("payintegral",  "1");
        payOrderParams.addBodyParameter("pay_code", "free");

    }

    @Override
    protected void loadDatas() {
        // The dialog is dismissed inside the success callback, whether or not ErrCodeParser
        // accepts the response.
        dialogLoading.show();
        RequestUtil.requestPost(getCurrentIParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                String content = ErrCodeParser.parseErrCode(data);
                // A null result from ErrCodeParser skips the update, so the previous balance and
                // its label stay as they were.
                if(content != null) {
                    JSONObject jsonObject = JSON.parseObject(content);
                    currentIntegal = jsonObject.getString("currentIntegal");
                    tvRestStar.setText(currentIntegal+"心币");
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * The extra keys written here must match the ones initParams reads, or those fields arrive as
     * null.
     */
    public static void actionStart(Context context, String order_sn,
                                   String tarot, String ctype,
                                   String ctime, String price,
                                   String pay_sn) {
        Intent intent = new Intent(context, PayByStarActivity.class);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("tarot", tarot);
        intent.putExtra("ctype", ctype);
        intent.putExtra("ctime", ctime);
        intent.putExtra("price", price);
        intent.putExtra("pay_sn", pay_sn);
        context.startActivity(intent);
    }

    @Event(value = {R.id.img_top_back, R.id.tv_paystar_get, R.id.btn_paybystar})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_paystar_get:
                WebRuleActivity.actionStart(PayByStarActivity.this, "心币规则", "http://app.service.example/index.php/Api/Share/integraldescrition");
                break;
            case R.id.btn_paybystar:
                // The text balance is parsed as an int and compared with 500. For example "480"
                // shows the toast, while "500" or more sends the pay request.
                if(Integer.parseInt(currentIntegal) < 500) {
                    ToastMaker.showLongToast("心币不够，请充值^_^");
                }else{
                    dialogLoading.show();
                    RequestUtil.requestPost(payOrderParams, new RequestCallback() {
                        @Override
                        public void onRequestSuccess(String data) {
                            String content = ErrCodeParser.parseErrCode(data);
                            if(content != null) {
                                // 关闭订单选择页
                                ActivityStackManager.getInstance().finishActivity(PayOrderActivity.class);
                                finish();
                            }
                            dialogLoading.dismiss();
                        }
                    });
                }
                break;
        }
    }
}
