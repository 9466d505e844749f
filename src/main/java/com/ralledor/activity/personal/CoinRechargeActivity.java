/*
 * Runs a coin top-up screen that goes from a fixed price list, through a server order, to a WeChat
 * or Alipay payment. initDatas fills six price tiers. Tapping a tier marks it as the only selected
 * one and stores its position in index, and that position also picks entries from the amount and
 * integral arrays. The recharge button calls submitOrder, which posts the chosen amount and coins
 * to the payIntegral endpoint. Its reply supplies order numbers, which are added to
 * integralPayParams before a dialog offers the two payment channels. The WeChat reply becomes a
 * PayReq sent through IWXAPI. The Alipay reply is a signed order string paid on a worker thread,
 * and mHandler shows the outcome on the main thread.
 */
package com.ralledor.activity.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.CoinRechargeAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.PayResult;
import com.ralledor.entity.CoinRechargeInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coin_recharge)
public class CoinRechargeActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.lv_coin_recharge)
    private ListView lvCoinRecharge;
    @ViewInject(R.id.btn_coin_recharge)
    private Button btnCoinRecharge;// 充值按钮

    /**
     * Draws rechargeInfos; it is refreshed with the same list after every selection change.
     */
    private CoinRechargeAdapter adapter;

    /**
     * Parallel to the tiers that initDatas adds in the same order: position 2 gives amount "30"
     * and integral "4000", matching the "¥30 = 4,000" row.
     */
    private String []amount={"5","10","30","50","80","100"};
    private String []integral={"500","1000","4000","7000","12000","15000"};


    private RequestParams payIntegralParams;
    private RequestParams integralPayParams;

    private AlertDialog dialog;


    List<CoinRechargeInfo> rechargeInfos = new ArrayList<CoinRechargeInfo>();

    /**
     * -1 means no tier is chosen yet; the recharge button refuses to submit until a row sets it.
     */
    private int index=-1;

    @Override
    protected void initParams() {

        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("心币充值");

        initDatas();
        adapter = new CoinRechargeAdapter(this, rechargeInfos);

        lvCoinRecharge.setAdapter(adapter);
        lvCoinRecharge.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lvCoinRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Every flag is cleared first so exactly one row carries status true after a tap.
                for (int j=0;j<rechargeInfos.size();j++)
                {
                    rechargeInfos.get(j).setStatus(false);
                }
                rechargeInfos.get(position).setStatus(true);
                // The tapped position becomes the index into amount and integral used by
                // submitOrder and the payment dialog.
                index=position;

                adapter.refreshDatas(rechargeInfos);
            }
        });

        // Token and uid are read once here; submitOrder adds amount and integral to this same
        // object before each post.
        payIntegralParams = new RequestParams("https://app.example/index.php/Api/UseIntegral/payIntegral");
        payIntegralParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        payIntegralParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());



        // Second step of the order; the payIntegral reply adds ipaysn and iordersn here, and the
        // chosen channel adds pay_code.
        integralPayParams = new RequestParams("https://app.example/index.php/Api/UseIntegral/integralPay");
        integralPayParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        integralPayParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());




    }

    @Override
    protected void loadDatas() {

    }

    /**
     * The order of the adds fixes each row's position, which must stay in step with the amount and
     * integral arrays.
     */
    private void initDatas(){
        CoinRechargeInfo aa=new CoinRechargeInfo("¥5  =  500心币",false);
        CoinRechargeInfo bb=new CoinRechargeInfo("¥10  =  1,000心币",false);
        CoinRechargeInfo cc=new CoinRechargeInfo("¥30  =  4,000心币",false);
        CoinRechargeInfo dd=new CoinRechargeInfo("¥50  =  7,000心币",false);
        CoinRechargeInfo ee=new CoinRechargeInfo("¥80  =  12,000心币",false);
        CoinRechargeInfo ff=new CoinRechargeInfo("¥100  =  15,000心币",false);

        rechargeInfos.add(aa);
        rechargeInfos.add(bb);
        rechargeInfos.add(cc);
        rechargeInfos.add(dd);
        rechargeInfos.add(ee);
        rechargeInfos.add(ff);

    }
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CoinRechargeActivity.class);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back, R.id.btn_coin_recharge})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.btn_coin_recharge:
                // Guards against reading amount[-1] in submitOrder.
                if (index==-1)
                {
                    ToastMaker.showShortToast("请先选择需要充值的心币金额");

                }else{
                    submitOrder();
                }

                break;
        }
    }


    BaseActivity.RequestCallback payIntegralCallback = new BaseActivity.RequestCallback() {
        @Override
        public void onRequestSuccess(String json) {
            // The loading dialog from submitOrder closes first, so it also closes when the reply
            // carries an error.
            dialogLoading.dismiss();

            String result = ErrCodeParser.parseErrCode(json);

            // Only a non-null parsed result opens the payment dialog; any other reply simply ends
            // the flow.
            if (result != null) {

                iordersn=JSON.parseObject(result).getString("iordersn");
                ipaysn=JSON.parseObject(result).getString("ipaysn");
                // Both order identifiers from this reply are what integralPayParams sends when a
                // channel is picked.
                integralPayParams.addParameter("ipaysn",ipaysn);
                integralPayParams.addParameter("iordersn",iordersn);
                AlertDialog.Builder builder = new AlertDialog.Builder(CoinRechargeActivity.this);
                dialog = builder.create();
                View view = LayoutInflater.from(CoinRechargeActivity.this).inflate(R.layout.dialog_coin_pay, null);
                TextView tvCash = (TextView) view.findViewById(R.id.tv_dialog_coin_pay);
                // Shows the price of the selected tier, for example "¥100" when index is 5.
                tvCash.setText("¥"+amount[index]);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_pay_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.cancel();
                    }
                });
                ImageView imgWechat = (ImageView) view.findViewById(R.id.img_dialog_wechat);
                imgWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // pay_code selects the channel on the server, and each channel's reply is
                        // handled by its own callback.
                        integralPayParams.addParameter("pay_code", "wechat");

                        RequestUtil.requestPost(integralPayParams, wechatCallback);

                        dialog.cancel();
                    }
                });
                ImageView imgAlipay = (ImageView) view.findViewById(R.id.img_dialog_alipay);
                imgAlipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // Only the Alipay path shows the loading dialog; alipayCallback dismisses
                        // it.
                        dialogLoading.show();

                        integralPayParams.addParameter("pay_code", "alipay");

                        RequestUtil.requestPost(integralPayParams, alipayCallback);

                        dialog.cancel();

                    }
                });

                dialog.setView(view);
                VdsAgent.showDialog(dialog);
            }
        }
    };


    BaseActivity.RequestCallback wechatCallback = new BaseActivity.RequestCallback() {
        @Override
        public void onRequestSuccess(String json) {

            String result = ErrCodeParser.parseErrCode(json);

            // The reply fields map one to one onto PayReq; "package" is kept in _package because
            // package is a Java keyword.
            if (result != null) {
                JSONObject jsonObject = JSON.parseObject(result);
                appid=jsonObject.getString("appid");
                partnerid=jsonObject.getString("partnerid");
                prepayid=jsonObject.getString("prepayid");
                noncestr=jsonObject.getString("noncestr");
                timestamp=jsonObject.getString("timestamp");
                _package=jsonObject.getString("package");
                sign=jsonObject.getString("sign");
                // The API object is created and registered with the appid from this reply before
                // sendReq is called.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(CoinRechargeActivity.this, appid, false);
                wxapi.registerApp(appid);

                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId =partnerid;
                request.prepayId= prepayid;
                request.nonceStr= noncestr;
                request.timeStamp= timestamp;
                request.packageValue =_package;
                request.sign= sign;
                // Hands the request to the WeChat app; no result for it is handled in this class.
                wxapi.sendReq(request);

            }
        }
    };
    private String iordersn;
    private String ipaysn;

    private String mySign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String _package;
    private String sign;

    /**
     * Message code that marks Alipay results arriving at mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    BaseActivity.RequestCallback alipayCallback = new BaseActivity.RequestCallback() {
        @Override
        public void onRequestSuccess(String json) {

            String result = ErrCodeParser.parseErrCode(json);

            if (result != null) {
                dialogLoading.dismiss();

                // mySign holds the signed order string that PayTask.pay expects.
                mySign = JSON.parseObject(result).getString("mySign");

                // A missing or empty string skips payment without any message.
                if(mySign != null && !"".equals(mySign)){

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(CoinRechargeActivity.this);
                            // 调用支付接口
                            String result = alipay.pay(mySign, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // PayTask.pay blocks until the user finishes, so it runs on its own thread and
                    // passes the raw result to mHandler.
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

            }
            // Runs on every reply, so the loading dialog closes even when parseErrCode returns
            // null.
            dialogLoading.dismiss();

        }


    };

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler () {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:

                    // PayResult splits the raw Alipay string; only resultStatus decides which
                    // toast appears.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastMaker.showLongToast("支付成功");
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastMaker.showLongToast("支付结果确认中");

                        } else {
                            // 其他值判断为支付失败
                            ToastMaker.showLongToast("支付失败");

                        }
                    }
                    break;

            }
        }
    };

    private void submitOrder(){

        // Stays visible until payIntegralCallback dismisses it.
        dialogLoading.show();

        // Both values come from the same position, for example index 4 gives "80" and "12000".
        payIntegralParams.addParameter("amount", amount[index]);
        payIntegralParams.addParameter("integral",integral[index]);
        RequestUtil.requestPost(payIntegralParams, payIntegralCallback);
    }




}
