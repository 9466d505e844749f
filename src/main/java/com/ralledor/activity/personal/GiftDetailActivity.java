/*
 * Shows one gift's detail and lets the user start redeeming it. The launcher passes the gift id
 * and the user's coin balance as intent extras. loadDatas posts the id and the stored uid to the
 * shop view endpoint, and hands the parsed GiftDetailEntity to setDatas. setDatas fills the text
 * views, picks the redeem button's state and label, and feeds the image list to an auto-scrolling
 * pager with a circle indicator. The redeem button forwards the same id to the address screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.GiftDetailAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.GiftDetailEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 礼品详情
 */
@ContentView(R.layout.activity_giftdetail)

public class GiftDetailActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_gift_title)
    private TextView tvGiftTitle;// 礼品标题

    @ViewInject(R.id.tv_gift_haspay)
    private TextView tvHasPay;// 已兑换人数

    @ViewInject(R.id.vp_giftdetail)
    private AutoScrollViewPager vpGiftDetail;

    @ViewInject(R.id.indicator_giftdetail)
    private CircleIndicator indicator;// 指示器

    /**
     * Bound by annotation to the back arrow and the redeem button. Redeem passes id to the
     * consignee address screen, and id is only set once loadDatas has run.
     */
    @Event(value = {R.id.img_top_back, R.id.tv_getgift})
    private void viewsOnClick(View view) {
        int i = view.getId();
        if (i == R.id.img_top_back) {
            finish();
        } else if (i == R.id.tv_getgift) {
            // 兑换礼品
            ConsigneeAddressActivity.actionStart(GiftDetailActivity.this, id);
        }
    }

    @ViewInject(R.id.tv_giftpay)
    private TextView tvPay;// 兑换金额

    @ViewInject(R.id.tv_gift_desc)
    private TextView tvDesc;// 描述

    @ViewInject(R.id.tv_gift_explain)
    private TextView tvExplain;// 说明

    @ViewInject(R.id.tv_getgift)
    private TextView tvGetGift;// 兑换按钮

    private GiftDetailAdapter mAdapter;

    private RequestParams params;

    private String id;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("商品详情页");
        // Kept as a string and parsed as an int in setDatas, so the extra must hold a plain
        // integer.
        coinNum = getIntent().getStringExtra("coin_num");

        L.e("心币:" + coinNum);
    }

    private String coinNum;

    @Override
    protected void loadDatas() {
        // Stored in a field because the redeem click reuses it after the request has finished.
        id = getIntent().getStringExtra("id");
        params = new RequestParams("http://app.example/index.php/Api/Shop/view");
        params.addBodyParameter("id", id);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());

        dialogLoading.show();
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // parseErrCode returns null when the response is not a success; then nothing is
                // filled in, but the loading dialog is still dismissed below.
                String json = ErrCodeParser.parseErrCode(result);

                if (json != null) {
                    GiftDetailEntity entity = JSON
                            .parseObject(json, GiftDetailEntity.class);
                    setDatas(entity);
                }
                dialogLoading.dismiss();
            }
        });

    }

    public void setDatas(GiftDetailEntity entity) {
        tvGiftTitle.setText(entity.getTitle());
        tvHasPay.setText("已有" + entity.getHas_pay() + "人兑换");
        tvDesc.setText(entity.getDesc());
        tvExplain.setText(entity.getExplain());
        tvPay.setText(entity.getPay());

        String allowPay = entity.getAllow_pay(); // 1 可兑换，0 心币不足 ,2 库存不足,3 兑换过

        // An empty or missing status leaves the button as laid out, and so does any value other
        // than the four codes handled below.
        if (!TextUtils.isEmpty(allowPay)) {
            if (allowPay.equals("1")) {
                // Even when the server allows the exchange, the local balance is compared with the
                // price as integers. A balance of 80 against a price of 100 disables the button
                // with 心币不足, while 100 against 100 enables it.
                if (Integer.parseInt(coinNum) < Integer.parseInt(entity
                        .getPay())) {
                    tvGetGift.setEnabled(false);
                    tvGetGift.setText("心币不足");
                } else {
                    tvGetGift.setEnabled(true);
                    tvGetGift.setText("兑换礼品");
                }

            } else if (allowPay.equals("0")) {
                tvGetGift.setEnabled(false);
                tvGetGift.setText("心币不足");
            } else if (allowPay.equals("2")) {
                tvGetGift.setEnabled(false);
                tvGetGift.setText("库存不足");
            } else if (allowPay.equals("3")) {
                tvGetGift.setEnabled(false);
                tvGetGift.setText("已兑换过");
            }
        }
        String imgs = entity.getImgs();

        // imgs holds a JSON array of strings, one per pager page, so an array of two entries gives
        // a two-page pager.
        List<String> imgList = JSON.parseArray(imgs, String.class);

        mAdapter = new GiftDetailAdapter(this, imgList);
        vpGiftDetail.setAdapter(mAdapter);
        indicator.setViewPager(vpGiftDetail);
        // Auto-scroll is started and the interval is then set to 3000 ms, so pages advance every
        // three seconds.
        vpGiftDetail.startAutoScroll();
        vpGiftDetail.setInterval(3000);

    }

    /**
     * Builds the intent with the "id" and "coin_num" extra keys that loadDatas and initParams read
     * back, so the keys on both sides must stay in step.
     */
    public static void actionStart(Context context, String id1, String coinNum1) {
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("id", id1);
        intent.putExtra("coin_num", coinNum1);
        context.startActivity(intent);
    }

}
