/*
 * Lets the user rate a finished consultation and post the rating. initParams builds one
 * RequestParams holding uid and token, and wires the checkbox, radio group and four rating bars so
 * that each listener rewrites one string field. loadDatas fills the consultant header, either from
 * intent extras or by calling getTarotStar, and then adds order_sn to that same RequestParams, so
 * it relies on initParams having run first. The confirm button runs submitEvaluate, which copies
 * the fields into the request and posts it. On success it asks ActivityStackManager to finish
 * pages down to MainActivity, opens EvaluateActivity2 and finishes itself.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ReboundScrollView;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_evaluate1)
public class EvaluateActivity1 extends BaseActivity {


    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.cbox_evaluate_ni)
    private CheckBox cboxNi;

    @ViewInject(R.id.rgroup_evaluate)
    private RadioGroup radioGroup;
    @ViewInject(R.id.rbtn_one)
    private RadioButton rbtnOne;
    @ViewInject(R.id.rbtn_two)
    private RadioButton rbtnTwo;
    @ViewInject(R.id.rbtn_three)
    private RadioButton rbtnThree;
    @ViewInject(R.id.rbtn_four)
    private RadioButton rbtnFour;
    @ViewInject(R.id.rbtn_five)
    private RadioButton rbtnFive;

    @ViewInject(R.id.rbar_evaluate)
    private RatingBar ratingBarEvaluate;
    @ViewInject(R.id.tv_evaluate_hint)
    private TextView tvEvaluateHint;
    @ViewInject(R.id.llayout_evaluate)
    private LinearLayout llayoutEvaluate;
    @ViewInject(R.id.rbar1_evaluate)
    private RatingBar rbar1;
    @ViewInject(R.id.rbar2_evaluate)
    private RatingBar rbar2;
    @ViewInject(R.id.rbar3_evaluate)
    private RatingBar rbar3;

    @ViewInject(R.id.img_evaluate_1)
    private ImageView img1;
    @ViewInject(R.id.img_evaluate_2)
    private ImageView img2;
    @ViewInject(R.id.img_evaluate_3)
    private ImageView img3;
    @ViewInject(R.id.img_evaluate_4)
    private ImageView img4;
    @ViewInject(R.id.img_evaluate_5)
    private ImageView img5;

    @ViewInject(R.id.edt_evaluate)
    private EditText edtEvaluate;
    @ViewInject(R.id.btn_evaluate_sure)
    private Button btnSure;

    @ViewInject(R.id.scroll_evaluate)
    private ReboundScrollView scrollView;

    @ViewInject(R.id.sdv_evaluate_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_evaluate_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_evaluate_num)
    private TextView tvEvaluateNum;
    @ViewInject(R.id.tv_evaluate_mask)
    private TextView tvMask;

    /**
     * The five header star images in display order, filled in initParams; a star count n lights
     * indices 0 to n-1.
     */
    private ImageView[] imgStar;

    /**
     * Shared request for the evaluation post: uid and token are added in initParams, order_sn in
     * loadDatas, and the scores, tags and feedback in submitEvaluate through putBodyParameter.
     */
    private RequestParams params;
    private String judgeType = "0"; //匿名选框：1选中 0未选中
    private String consultType = "emotion"; //咨询类型——问题标签
    private String quality = "5.00"; //咨询质量		非常差1分	差2分	一般3分好4分	非常好5分
    private String attitude = "5.00"; //态度	非常差1分	差2分	一般3分好4分	非常好5分
    private String reply = "5.00"; //回复速度		非常差1分	差2分	一般3分好4分非常好5分
    private String evaluate = "5.00"; //总体评价		非常差1分	差2分	一般3分好4分 	非常好 5分

    /**
     * Indexed by the integer part of the overall rating, so index 0 (empty text) pairs with a zero
     * rating and indices 1 to 5 with one to five stars.
     */
    private String[] evaluateHint = {"", "非常不满意，太失望了", "不是特别满意", "一般，不好不坏", "挺满意的，再接再厉", "非常满意，完美"};

    /**
     * Only the first overall-rating change reveals the detail ratings and scrolls; every change
     * then sets this to false.
     */
    private Boolean isFirstEnter = true;//第一次进入该页面

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("评价反馈");

        // Order matters: the star-lighting loops in loadDatas and getTarotStar index this array
        // from the left.
        imgStar = new ImageView[]{img1, img2, img3, img4, img5};

        params = new RequestParams("https://app.example/index.php/Api/Personal/judgeConsult");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        //匿名按钮监听
        cboxNi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The anonymous flag is sent as judgeType: "1" when checked, "0" otherwise,
                // matching the initial "0".
                if (b) {
                    judgeType = "1";
                } else {
                    judgeType = "0";
                }
            }
        });
        //咨询类型——问题标签
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each checked id is compared with the ids of the five buttons to pick the
                // consultType string; an id matching none leaves the previous value.
                if (i == rbtnOne.getId()) {
                    consultType = "emotion";
                } else if (i == rbtnTwo.getId()) {
                    consultType = "cause";
                } else if (i == rbtnThree.getId()) {
                    consultType = "academic";
                } else if (i == rbtnFour.getId()) {
                    consultType = "healthy";
                } else if (i == rbtnFive.getId()) {
                    consultType = "other";
                }
            }
        });
        //总体评价
        ratingBarEvaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // On the first change the layout holding the three detail rating bars becomes
                // visible, and the view scrolls to y = 350 so that it comes into view.
                if (isFirstEnter) {
                    llayoutEvaluate.setVisibility(View.VISIBLE);
                    scrollView.smoothScrollTo(0, 350);
                }
                isFirstEnter = false;
                // Appending "0" to the float's text gives the two-decimal form the defaults use:
                // 4.0f becomes "4.00" and 3.5f becomes "3.50".
                evaluate = v + "0";
                // A zero rating clears the hint and greys it; otherwise the integer part picks the
                // hint in pink, so 3.5 shows index 3.
                if (v == 0) {
                    tvEvaluateHint.setText(evaluateHint[0]);
                    tvEvaluateHint.setTextColor(ContextCompat.getColor(EvaluateActivity1.this, R.color.GrayDeep02));
                } else {
                    tvEvaluateHint.setText(evaluateHint[(int) v]);
                    tvEvaluateHint.setTextColor(ContextCompat.getColor(EvaluateActivity1.this, R.color.Pink01));
                }
            }
        });
        //咨询质量
        rbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Same formatting as the overall score; the three detail bars keep their default
                // of "5.00" until they are touched.
                quality = v + "0";
            }
        });
        //态度
        rbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                attitude = v + "0";
            }
        });
        //回复速度
        rbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                reply = v + "0";
            }
        });

    }

    @Override
    protected void loadDatas() {
        Bundle extras = getIntent().getExtras();
        // A missing data_type counts as 1, which is what actionStart produces because it never
        // sets the key; actionStartNoData sets 2.
        int data_type = extras.getInt("data_type", 1); //1 数据完整 2 只有 tarotId，需请求数据
        if (data_type == 1) {
            //头像
            String avatar = extras.getString("avatar");
            sdvHead.setImageURI(Uri.parse(avatar));
            //昵称
            String nick = extras.getString("nick");
            tvNick.setText(nick);
            //星
            String mask = extras.getString("mask");
            // An empty mask skips the stars; otherwise its first three characters are shown and
            // its first character is read as the number of stars to light, so "4.5" shows "4.5"
            // and lights four.
            if (!"".equals(mask)) {
                tvMask.setText(mask.substring(0, 3));
                int i = Integer.parseInt(mask.substring(0, 1));
                for (int j = 0; j < i; j++) {
                    imgStar[j].setImageResource(R.mipmap.star_litter_select);
                }
            }
            //销量
            String sale_num = extras.getString("sale_num");
            tvEvaluateNum.setText(sale_num + "人已付款");
        } else if (data_type == 2) {
            //获取并给页面赋值
            String tarotId = extras.getString("tarotId");
            if (TextUtils.isEmpty(tarotId)) {
                ToastMaker.showShortToast("参数错误");
            } else {
                getTarotStar(tarotId);
            }
        }

        //订单号
        String order_sn = extras.getString("order_sn");
        // Added for both data types; this is the only place order_sn enters the shared request.
        params.addBodyParameter("order_sn", order_sn);

    }

    private void getTarotStar(String tarotId) {
        // A local request that shadows the shared params field, so the evaluation post is left
        // untouched.
        RequestParams params = new RequestParams("https://app.example/index.php/Api/User/tarotStar");
        params.addParameter("tarot_uid", tarotId);
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String s) {
                String result = ErrCodeParser.parseErrCode(s);
                // A null result from ErrCodeParser.parseErrCode leaves the header as it was.
                if (result != null) {
                    JSONObject jb = JSON.parseObject(result);
                    float star = jb.getFloat("star");
                    int order_count = jb.getIntValue("order_count");
                    String user_nickname = jb.getString("user_nickname");
                    String user_avatar = jb.getString("user_avatar");
                    //头
                    sdvHead.setImageURI(Uri.parse(user_avatar));
                    //昵称
                    tvNick.setText(user_nickname);
                    //销量
                    tvEvaluateNum.setText(order_count + "人已付款");
                    //星
                    tvMask.setText(String.valueOf(star));
                    // Lights each image whose index is below star, so 3.5 lights indices 0 to 3,
                    // four stars.
                    for (int j = 0; j < star; j++) {
                        imgStar[j].setImageResource(R.mipmap.star_litter_select);
                    }
                }
            }
        });
    }

    /**
     * 评价星级参数
     *
     * @param context
     * @param avatar
     * @param nick
     * @param mask
     * @param sale_num
     * @param order_sn
     */
    public static void actionStart(Context context, String avatar, String nick, String mask, String sale_num, String order_sn) {
        // Puts no data_type, so loadDatas takes the full-data path and reads avatar, nick, mask
        // and sale_num.
        Intent intent = new Intent(context, EvaluateActivity1.class);
        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar);
        bundle.putString("nick", nick);
        bundle.putString("mask", mask);
        bundle.putString("sale_num", sale_num);
        bundle.putString("order_sn", order_sn);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 没有评价星级参数
     *
     * @param context
     * @param tarotId
     * @param order_sn
     */
    public static void actionStartNoData(Context context, String tarotId, String order_sn) {
        Intent intent = new Intent(context, EvaluateActivity1.class);
        Bundle bundle = new Bundle();
        bundle.putString("tarotId", tarotId);
        bundle.putString("order_sn", order_sn);
        // data_type 2 makes loadDatas fetch the header through getTarotStar using tarotId.
        bundle.putInt("data_type", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * xUtils binds this to clicks on both ids: the back arrow finishes the page and the confirm
     * button submits.
     */
    @Event({R.id.img_top_back, R.id.btn_evaluate_sure})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;

            case R.id.btn_evaluate_sure:
                submitEvaluate();
                break;
        }
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        // The scores are written before the feedback check, so the request already holds the
        // current values even when the feedback is empty. quality is sent as magic and the reply
        // speed as praise.
        putBodyParameter("magic", quality);
        putBodyParameter("attitude", attitude);
        putBodyParameter("praise", reply);
        putBodyParameter("consultType", consultType);
        putBodyParameter("judgeType", judgeType);
        putBodyParameter("total_score", evaluate);
        String feedback = edtEvaluate.getText().toString();
        // Empty feedback only shows a toast and sends nothing; the user can edit the text and
        // press again.
        if (TextUtils.isEmpty(feedback)) {
            ToastMaker.showShortToast("请输入反馈内容");
        } else {
            putBodyParameter("feedback", feedback);
            RequestUtil.requestPost(params, new RequestCallback() {
                @Override
                public void onRequestSuccess(String s) {
                    String result = ErrCodeParser.parseErrCode(s);
                    if (result != null) {
                        ToastMaker.showShortToast("成功反馈^_^");
                        //关闭主页之上的页面
                        ActivityStackManager.getInstance().finishToActivity(MainActivity.class, true);
                        EvaluateActivity2.actionStart(EvaluateActivity1.this);
                        EvaluateActivity1.this.finish();
                    }
                }
            });
        }
    }

    private void putBodyParameter(String name, String value) {
        // Removing first keeps one value per name, so pressing confirm again after an
        // empty-feedback toast or a failed post replaces the old values instead of adding
        // duplicates.
        params.removeParameter(name);
        params.addBodyParameter(name, value);
    }

}
