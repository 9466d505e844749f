/*
 * Shows the user's bound Alipay account and opens BindAlipayActivity to change it. initParams
 * wires the back and row clicks and builds the getAlpay request from the stored uid and token.
 * loadDatas posts that request, so initParams must run first. The fetched account is kept in
 * alpayaccount, passed to the bind screen as an extra, and replaced when that screen returns
 * ACCOUNT_BIND_SUCCESS.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_bind)
public class AccountBindActivity extends BaseActivity {
    private RequestParams getAlpayParams;
    /**
     * Starts empty, so the bind screen receives an empty extra rather than null if the row is
     * tapped before the fetch returns.
     */
    private String alpayaccount = "";
    /**
     * Used here as the request code, and used by BindAlipayActivity as the result code it sets
     * after a successful bind; onActivityResult tests only the result code.
     */
    public static final int ACCOUNT_BIND_SUCCESS =1;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_account_bind)
    private TextView tvAccount;
    @ViewInject(R.id.rlayout_bind_account)
    private RelativeLayout rlayoutBindAccount;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("账户绑定");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlayoutBindAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountBindActivity.this,BindAlipayActivity.class);
                intent.putExtra("alpayaccount",alpayaccount);
                startActivityForResult(intent,ACCOUNT_BIND_SUCCESS);
            }
        });

        getAlpayParams = new RequestParams("https://app.example/index.php/Api/Personal/getAlpay");
        getAlpayParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        getAlpayParams.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestUtil.requestPost(getAlpayParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String newResult = ErrCodeParser.parseErrCode(result);
                if (newResult!=null){
                    // The alpay field holds a nested JSON object. It is read back as a string and
                    // parsed a second time to reach alpayaccount.
                    String alpayString = JSON.parseObject(newResult).getString("alpay");
                    alpayaccount = JSON.parseObject(alpayString).getString("alpayaccount");
                    // An empty account leaves the layout's default text in place.
                    if (!alpayaccount.equals("")){
                        tvAccount.setText(alpayaccount);
                    }
                }
                // The dialog is dismissed here whether or not parseErrCode returned null.
                dialogLoading.dismiss();
            }
        });
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,AccountBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the displayed account unchanged. For example, pressing back
        // in BindAlipayActivity finishes it without setResult.
        if (resultCode==ACCOUNT_BIND_SUCCESS){
            alpayaccount = data.getExtras().getString("alpayaccount");
            tvAccount.setText(alpayaccount);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
