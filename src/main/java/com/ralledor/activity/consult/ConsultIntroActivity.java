/*
 * Shows one consultation service's details and lets a signed-in user start an immediate or booked
 * consultation, or open a chat with the provider. actionStart passes the service id and two
 * availability flags. loadDatas enables the two buttons from those flags and posts the id to the
 * service-info endpoint. The parsed TarotServiceBean is stored in serviceBean and drawn by
 * setDatas. Every click action is gated by checkLoginAndType, and submitCounsult and the chat
 * branch do nothing until serviceBean is loaded. consultFlag is set just before each submit and
 * read again inside the response callback to choose the next screen.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.CommitOrderActivity;
import com.ralledor.activity.personal.InvitationSentActivity;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.entity.TarotServiceBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_consult_intro)
public class ConsultIntroActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    //服务id
    private String sid;
    @ViewInject(R.id.sdv_consultintro_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_consult_introname)
    private TextView tvName;
    @ViewInject(R.id.tv_consult_intronick)
    private TextView tvNick;
    @ViewInject(R.id.tv_consultintro_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_consultintro_unit)
    private TextView tvUnit;
    @ViewInject(R.id.tv_consultintro_sold)
    private TextView tvSold;
    @ViewInject(R.id.tv_consultintro_evaluate)
    private TextView tvEvaluate;
    @ViewInject(R.id.btn_atonce_consult)
    private Button btnConsultAtonce;
    @ViewInject(R.id.btn_preconsult)
    private Button btnPreConsult;
    //请求参数
    private RequestParams params;
    /**
     * Filled only after the info request succeeds. It stays null while loading or when
     * ErrCodeParser reports an error, and in that case the submit and chat taps have no effect.
     */
    private TarotServiceBean serviceBean;
    //提交咨询参数
    private RequestParams commitParams;
    //1:立即     2:预约
    private int consultFlag = 1;
    @ViewInject(R.id.tv_consultintro_rule)
    private TextView tvRule;
    @ViewInject(R.id.include_cintro_bottom)
    private View viewBottom;
    @ViewInject(R.id.view_cintro_line)
    private View viewLine;
    @ViewInject(R.id.flayout_chat)
    private FrameLayout flayoutChat;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        // commitParams is built for each submit.
        tvTitle.setText("咨询介绍");
        params = new RequestParams("https://app.tarot.example/index.php/Api/HomePage/serviceInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Account type "2" is the type that checkLoginAndType refuses, so the bottom action bar
        // and its divider are hidden for it. This runs on every resume, so a type saved while
        // another screen was open takes effect on return. This method only hides the views and
        // never shows them again.
        if (!TextUtils.isEmpty(SharedPrefrencesUtil.instance().getType())) {
            if (SharedPrefrencesUtil.instance().getType().equals("2")) {
                viewBottom.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadDatas() {
        // The loading dialog is dismissed in the success callback, both when the data parses and
        // when ErrCodeParser returns null.
        dialogLoading.show();
        sid = getIntent().getStringExtra("sid");
        // Both flag strings come from actionStart. Only "0" disables a button; any other value
        // enables it.
        if (getIntent().getStringExtra("nowcounsult").equals("0")) {//0:即时无此咨询
            btnConsultAtonce.setEnabled(false);
        } else {//1:即时有此咨询
            btnConsultAtonce.setEnabled(true);
        }
        if (getIntent().getStringExtra("precounsult").equals("0")) {//0:预约无此咨询
            btnPreConsult.setEnabled(false);
        } else {//1:预约有此咨询
            btnPreConsult.setEnabled(true);
        }
        params.addParameter("sid", sid);
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // ErrCodeParser yields the data payload or null. On null, serviceBean stays unset
                // and the views keep their layout contents.
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    serviceBean = JSON.parseObject(datas, TarotServiceBean.class);
                    setDatas();
                }
                dialogLoading.dismiss();
            }
        });

    }

    private void setDatas() {
        tvName.setText(serviceBean.getName());
        tvNick.setText(serviceBean.getNickname());
        // An empty score is shown as 0.0. Otherwise ToolUtil.getOnePoint formats the score before
        // the label is coloured.
        if (!TextUtils.isEmpty(serviceBean.getScore())) {
            tvEvaluate.setText(getSpannableString("评价:" + ToolUtil.getOnePoint(serviceBean.getScore())));
        } else {
            tvEvaluate.setText(getSpannableString("评价:0.0"));
        }
        // The price is prefixed with the ¥ sign and the unit with a slash, so the two views read
        // together as price per unit.
        tvPrice.setText("\u00a5" + serviceBean.getPrice());
        tvUnit.setText("/" + serviceBean.getUnit());
        tvSold.setText(getSpannableString("已售:" + serviceBean.getSale() + "单"));
        tvRule.setText(serviceBean.getRule());
        sdvHead.setImageURI(Uri.parse(serviceBean.getAvatar()));
    }

    public static void actionStart(Context context, String sid, String nowcounsult, String precounsult) {
        Intent intent = new Intent(context, ConsultIntroActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("nowcounsult", nowcounsult);
        intent.putExtra("precounsult", precounsult);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back, R.id.btn_atonce_consult, R.id.btn_preconsult, R.id.flayout_chat})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.btn_atonce_consult:
                if (checkLoginAndType()) {
                    consultFlag = 1;
                    submitCounsult();
                }
                break;
            case R.id.btn_preconsult:
                if (checkLoginAndType()) {
                    consultFlag = 2;
                    submitCounsult();
                }
                break;
            case R.id.flayout_chat:
                // Chat also needs serviceBean, because the provider's uid, nickname and avatar are
                // read from it.
                if (checkLoginAndType() && serviceBean != null) {
                    ChatActivity1.startChatActivity(context, false, false, "chat", serviceBean.getNickname(),
                            serviceBean.getUid(), serviceBean.getAvatar(), "1", null);
                }
                break;
        }
    }

    /**
     * commitParams is built again on every tap, so each key is sent once.
     */
    private void submitCounsult() {
        if (serviceBean == null) {
            return;
        }
        commitParams = new RequestParams(Contants.COMMIT_SERVICE);
        commitParams.addBodyParameter("tid", serviceBean.getUid());
        commitParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        commitParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // ctype carries consultFlag: 1 for immediate, 2 for booked.
        commitParams.addParameter("ctype", consultFlag);
        commitParams.addBodyParameter("sid", serviceBean.getSid());
        dialogLoading.show();
        RequestUtil.requestPost(commitParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // The payload is parsed twice: once as a JSONObject for the routing fields, and
                // once into ServiceEntity for the next screen. consult_exit "0" opens order
                // submission, "1" opens the existing unfinished order by its order_sn, and "10"
                // opens the invitation-sent screen with the provider nickname. Any other value
                // leaves the user here.
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    JSONObject objdatas = JSONObject.parseObject(datas);
                    String consultexit = objdatas.getString("consult_exit");
                    ServiceEntity entity = JSON.parseObject(datas, ServiceEntity.class);
                    switch (consultexit) {
                        case "0"://即时未提交成功
                            CommitOrderActivity.activityStart(context, consultFlag, entity, serviceBean.getServer_id());
                            break;
                        case "1"://即时咨询未结束
                            OrderDetailActivity.actionStart(context, null, entity.getOrder_sn());
                            break;
                        case "10"://用户预约中
                            String nickname = objdatas.getString("nickname");
                            InvitationSentActivity.acttivityStart(context, nickname, entity);
                            break;
                    }
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 判断是否登录以及身份类型，塔罗师不能向塔罗师进行咨询
     */
    private boolean checkLoginAndType() {
        // Returns true only for a logged-in user whose type is not "2". A logged-out user is sent
        // to LoginActivity and a type-"2" user gets a toast; both get false, so callers stop
        // there.
        boolean isCanTalk = false;
        if (!SharedPrefrencesUtil.instance().getIsLogin()) {
            LoginActivity.actionStart(this, false);
        } else {
            if (SharedPrefrencesUtil.instance().getType().equals("2")) {
                ToastMaker.showLongToast("您是塔罗师，不能向塔罗师进行咨询^_^");
            } else {
                isCanTalk = true;
            }
        }
        return isCanTalk;
    }

    /**
     * Colours characters 0–1 gray and index 3 to the end red, leaving index 2, the colon, in the
     * default colour. For "已售:12单", "已售" is gray and "12单" is red. Every caller passes a
     * two-character label followed by a colon, which these fixed offsets rely on.
     */
    private SpannableString getSpannableString(String ss) {
        SpannableString spannableString = new SpannableString(ss);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.GrayDeep01)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Red01)), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
