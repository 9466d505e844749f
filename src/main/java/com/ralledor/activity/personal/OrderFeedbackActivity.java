/*
 * Collects a rating and written feedback for one order and posts them to the judgeConsult
 * endpoint. initParams builds the shared RequestParams with uid, token and the order_sn extra. It
 * then attaches listeners that keep consultType, judgeType and the three score strings current as
 * the user changes the radio group, checkbox and rating bars. The submit button goes through
 * viewsOnClick to submitFeedback, which copies the current choices into params and sends them. On
 * success the activity stack is unwound toward MainActivity and the feedback-finished screen is
 * opened.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评价反馈
 */
@ContentView(R.layout.activity_order_feedback)
public class OrderFeedbackActivity extends BaseActivity {

    @ViewInject(R.id.btn_order_feedback)
    private Button btnSubmit;
    @ViewInject(R.id.edt_order_feedback)
    private EditText edtFeedback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.rgroup_order_feedback)
    private RadioGroup rgroupFeedback;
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
    @ViewInject(R.id.rbar1)
    private RatingBar ratingBar1;
    @ViewInject(R.id.rbar2)
    private RatingBar ratingBar2;
    @ViewInject(R.id.rbar3)
    private RatingBar ratingBar3;
    @ViewInject(R.id.cbox_feedback_ni)
    private CheckBox cBoxNi;
    /**
     * Category sent as consultType; it starts as "emotion" to match the first radio button and
     * changes only through the radio group listener.
     */
    private String consultType = "emotion";
    /**
     * Defaults sent when the user never touches a rating bar or the checkbox; scores carry two
     * decimals, the same form the rating listeners produce.
     */
    private String magic = "5.00", attitude = "5.00", praise = "5.00", judgeType = "0";
    /**
     * Built once in initParams and reused by every submit, so submitFeedback removes its own keys
     * before adding them again.
     */
    private RequestParams params;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("评价反馈");
        params = new RequestParams("https://api.example/index.php/Api/Personal/judgeConsult");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // Reads the order number that actionStart put into the intent under the same key.
        params.addBodyParameter("order_sn", getIntent().getStringExtra("order_sn"));
        consultType = "emotion";
        rgroupFeedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // An id matching none of the five buttons leaves consultType unchanged.
                if (checkedId == rbtnOne.getId()) {
                    consultType = "emotion";
                } else if (checkedId == rbtnTwo.getId()) {
                    consultType = "cause";
                } else if (checkedId == rbtnThree.getId()) {
                    consultType = "academic";
                } else if (checkedId == rbtnFour.getId()) {
                    consultType = "healthy";
                } else if (checkedId == rbtnFive.getId()) {
                    consultType = "other";
                }

            }
        });
        cBoxNi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // judgeType is "1" while the box is checked and "0" otherwise.
                if (isChecked) {
                    judgeType = "1";
                } else {
                    judgeType = "0";
                }
            }
        });
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                // A float converts to text with one decimal here, so appending "0" gives two: 4.5
                // becomes "4.50" and 3.0 becomes "3.00". The other two bars format their values
                // the same way.
                magic = rating + "0";
            }
        });
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                attitude = rating + "0";
            }
        });
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                praise = rating + "0";
            }
        });
    }

    @Override
    protected void loadDatas() {

    }

    /**
     * xUtils routes clicks on both ids to this method, so the back arrow needs no separate
     * listener.
     */
    @Event(value = {R.id.btn_order_feedback, R.id.img_top_back})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_order_feedback:
                // Blank text only shows a toast, and nothing is sent.
                if(TextUtils.isEmpty(edtFeedback.getText().toString())|| edtFeedback.getText().equals("")){
                    ToastMaker.showLongToast("请输入反馈内容^_^");
                } else {
                    submitFeedback();
                }
                break;
            case R.id.img_top_back:
                finish();
                break;
        }
    }

    /**
     * The order number given here is read in initParams and sent as order_sn.
     */
    public static void actionStart(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderFeedbackActivity.class);
        intent.putExtra("order_sn", orderSn);
        context.startActivity(intent);
    }

    private void submitFeedback() {
        // Removing before adding keeps one value per key even after several submits through the
        // same params object.
        params.removeParameter("magic");
        params.removeParameter("attitude");
        params.removeParameter("praise");
        params.removeParameter("consultType");
        params.removeParameter("judgeType");
        params.removeParameter("feedback");
        params.addBodyParameter("magic", magic);
        params.addBodyParameter("attitude", attitude);
        params.addBodyParameter("praise", praise);
        params.addBodyParameter("consultType", consultType);
        params.addBodyParameter("judgeType", judgeType);
        // The text is checked again here, after the other fields have already been written into
        // params.
        String feedback = edtFeedback.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            ToastMaker.showShortToast("请输入反馈内容");
        } else {
            params.addBodyParameter("feedback", feedback);
            RequestUtil.requestPost(params, new RequestCallback() {
                @Override
                public void onRequestSuccess(String parse) {
                    String info = ErrCodeParser.parseErrCode(parse);
                    // A null payload gives no toast and leaves the user on this screen to try
                    // again.
                    if (info != null) {
                        ToastMaker.showShortToast("成功反馈^_^");
                        // The stack is unwound toward MainActivity before the finish screen is
                        // started from this activity's context.
                        ActivityStackManager.getInstance().finishToActivity(MainActivity.class, true);
                        OrderFeedbackFinishActivity.actionStart(OrderFeedbackActivity.this);
                    }
                }
            });
        }
    }
}
