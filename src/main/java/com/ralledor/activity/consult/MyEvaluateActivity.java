/*
 * Shows the user's own evaluation of one order and, if there is one, the reader's reply to it.
 * initParams wires the back and reply buttons and builds a POST request keyed by the order_sn
 * extra. onResume sends that request each time the page comes to the foreground, and setDatas
 * fills the views from the parsed FeedbackDetailBean. The reply button opens MyReplyActivtiy for
 * the same order, so a reply saved there appears once this page resumes.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：我的评价
 */
@ContentView(R.layout.activity_myevaluate)
public class MyEvaluateActivity extends BaseActivity{

    @ViewInject((R.id.img_top_back))
    private ImageView imgBack;
    @ViewInject((R.id.tv_top_title))
    private TextView tvTitle;
    //评价标记
    @ViewInject((R.id.llayout_myevaluate_mask))
    private LinearLayout llayoutMask;
    //头像
    @ViewInject(R.id.sdv_myevaluate_head)
    private SimpleDraweeView sdvHead;
    //昵称
    @ViewInject(R.id.tv_myevaluate_nick)
    private TextView tvNick;
    //时间
    @ViewInject(R.id.tv_myevaluate_time)
    private TextView tvTime;
    //内容
    @ViewInject(R.id.tv_myevaluate_content)
    private TextView tvContent;
    //塔罗师回复框
    @ViewInject(R.id.flayout_reply)
    private FrameLayout flayoutReply;
    @ViewInject((R.id.sdv_reply_head))
    private SimpleDraweeView sdvTarotHead;
    @ViewInject((R.id.tv_reply_nick))
    private TextView tvTarotNick;
    @ViewInject((R.id.tv_reply_time))
    private TextView tvTarotTime;
    @ViewInject((R.id.tv_reply_content))
    private TextView tvReplyContent;
    @ViewInject(R.id.flayout_reply_btn)
    private FrameLayout flayoutBtn;
    @ViewInject(R.id.btn_myevaluate_reply)
    private Button btnReply;
    //参数
    private RequestParams params;
    //订单号
    private String order_sn = "";
    /**
     * Parsed response, replaced on every successful reload and read only by setDatas.
     */
    private FeedbackDetailBean feedbackDetailBean;
    /**
     * Set only when the response carries a reply; it is parsed from the nested tarot_feedback JSON
     * string.
     */
    private TarotFeedbackDetailBean tarotFeedbackDetailBean;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的评价");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must arrive under the key "order_sn", as actionStart supplies it; the same value is
        // later handed on to the reply page.
        order_sn = getIntent().getStringExtra("order_sn");

        // Built once here and reused for every reload in onResume, so the order number stays fixed
        // for the life of the page.
        params = new RequestParams("http://api.service.example/index.php/Api/Personal/feedbackInfo");
        params.addParameter("order_sn",order_sn);

        //回复评价
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //回复评价页面
               MyReplyActivtiy.actionStart(MyEvaluateActivity.this,order_sn);
            }
        });


    }

    @Override
    protected void loadDatas() {

    }

    @Override
    protected void onResume() {
        // Loading here rather than once means the page refetches whenever it becomes visible
        // again, for example after a reply was submitted on MyReplyActivtiy.
        super.onResume();
        dialogLoading.show();
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String success) {
                String result = ErrCodeParser.parseErrCode(success);
                // A null result leaves the previous content on screen; the dialog is dismissed
                // either way.
                if(result != null){
                    feedbackDetailBean = JSON.parseObject(result,FeedbackDetailBean.class);

                    setDatas();
                }
            dialogLoading.dismiss();
            }
        });
    }

    private void setDatas(){
        sdvHead.setImageURI(Uri.parse(feedbackDetailBean.getAvatar()));
        tvNick.setText(feedbackDetailBean.getNickname());
        tvTime.setText(ToolUtil.timestamp2StrDay(feedbackDetailBean.getTime()));
        tvContent.setText((feedbackDetailBean.getContent()));
        // Cleared first because each reload calls getMark again on the same container.
        llayoutMask.removeAllViews();
        // Only the first character of the mask string is used to choose the mark.
        ToolUtil.getMark(this,llayoutMask,feedbackDetailBean.getMask().substring(0,1));

        // An empty or "[]" tarot_feedback means no reply yet; anything else is parsed as a single
        // reply object.
        if(TextUtils.isEmpty(feedbackDetailBean.getTarot_feedback()) ||
                feedbackDetailBean.getTarot_feedback().equals("[]")){
            flayoutReply.setVisibility(View.GONE);
            // For user type "1" the reply button keeps whatever visibility the layout gives it;
            // only other user types have it shown here.
            if(SharedPrefrencesUtil.instance().getUserType().equals("1"))
            {
                //塔罗师角度进入非
                flayoutReply.setVisibility(View.GONE);
            }else {
                flayoutBtn.setVisibility(View.VISIBLE);
            }

        }else {
            // Once a reply exists, the button is hidden so this page cannot start another reply
            // for the order.
            flayoutReply.setVisibility(View.VISIBLE);
            flayoutBtn.setVisibility(View.GONE);
            tarotFeedbackDetailBean = JSON.parseObject(feedbackDetailBean.getTarot_feedback(),
                    TarotFeedbackDetailBean.class);
            tvReplyContent.setText(tarotFeedbackDetailBean.getContent());
            sdvTarotHead.setImageURI(Uri.parse(tarotFeedbackDetailBean.getAvatar()));
            tvTarotNick.setText(tarotFeedbackDetailBean.getNickname());
            tvTarotTime.setText(ToolUtil.timestamp2StrDay(tarotFeedbackDetailBean.getTime()));
        }


    }

    /**
     * 页面跳转
     * @param context
     */
    public static void actionStart(Context context,String ordersn){
        Intent intent = new Intent(context,MyEvaluateActivity.class);
        intent.putExtra("order_sn",ordersn);
        context.startActivity(intent);
    }


}
