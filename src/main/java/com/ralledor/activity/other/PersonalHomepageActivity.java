/*
 * Shows one user's profile page in one of two layouts, chosen by the "type" extra. Type "1" sends
 * one home-page request. Type "2" also shows the info, feedback and bottom sections and sends a
 * label request and a home-page request side by side. Each response goes through ErrCodeParser,
 * and non-null data is parsed with fastjson into an entity that setMagaInfo or setTarotInfo binds
 * to the views; both also set attenFlag, the follow state that attenPeople flips after each
 * successful request. A 120-second countdown popup closes on timer end, on its delete icon or on a
 * broadcast, and timer end leads to a reservation dialog.
 */
package com.ralledor.activity.other;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.adapter.ImageAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.MagaHomapageEntity;
import com.ralledor.entity.PersonalTopicEntity;
import com.ralledor.entity.TarotHomepageEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ImageBrowser;
import com.ralledor.view.ThreePointPopWindow;
import com.ralledor.view.ToastMaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sefford.circularprogressdrawable.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息界面
 */
@ContentView(R.layout.activity_homepage)
public class PersonalHomepageActivity extends BaseActivity {

    /**
     * Pull-down reloads the page through refreshUserDatas; load-more is turned off in initParams.
     */
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    //top
    @ViewInject(R.id.img_homepage_top_back)
    private ImageView imgBack;
    /**
     * Three-dot menu icon, hidden in initParams when the viewed uid equals the stored uid.
     */
    @ViewInject(R.id.img_homepage_top_right)
    private ImageView imgRightDot;
    @ViewInject(R.id.sdv_homepage_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.img_homepage_sign)
    private ImageView imgSign;
    @ViewInject(R.id.tv_homepage_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_homepage_sign)
    private TextView tvSign;
    @ViewInject(R.id.tv_homepage_fans)
    private TextView tvFansNum;
    /**
     * Text switches between the followed and not-followed labels, in step with attenFlag.
     */
    @ViewInject(R.id.btn_homepage_attention)
    private Button btnAttention;
    /**
     * Enabled only when the booking status is "1"; status "2" also replaces its text with the
     * full-booking label.
     */
    @ViewInject(R.id.tv_homepage_pretatus)
    private TextView tvPreStatus;
    @ViewInject(R.id.tv_homepage_consultstatus)
    private TextView tvConsultStatus;
    //middle content
    @ViewInject(R.id.tv_homepage_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_homepage_sex)
    private TextView tvSex;
    @ViewInject(R.id.tv_homepage_sc_price)
    private TextView tvScPrice;
    @ViewInject(R.id.tv_homepage_constellation)
    private TextView tvConstellation;
    @ViewInject(R.id.tv_homepage_tarot_work_year)
    private TextView tvWorkYear;
    @ViewInject(R.id.tv_tarot_homepage_intro)
    private TextView tvTarotIntro;
    @ViewInject(R.id.tv_homepage_tarot_rule)
    private TextView tvTarotRule;
    /**
     * Progress bars whose fill is set from the three feedback scores parsed as floats in
     * setTarotInfo.
     */
    @ViewInject(R.id.view_feedback_magic_power)
    private View view_feedback_magic_power;
    @ViewInject(R.id.view_feedback_attitude)
    private View view_feedback_attitude;
    @ViewInject(R.id.view_feedback_praise)
    private View view_feedback_praise;
    @ViewInject(R.id.tv_feedback_magic_power)
    private TextView tvMagic;
    @ViewInject(R.id.tv_feedback_attitude)
    private TextView tvAttitude;
    @ViewInject(R.id.tv_feedback_praise)
    private TextView tvPraise;
    /**
     * Filled only by getTarotLabelCallback, with the parsed labels array.
     */
    @ViewInject(R.id.tcv_homepage_tarot_tag)
    private TagCloudView tcvTarotTag;
    //rank
    @ViewInject(R.id.llayout_homapage_rank)
    private LinearLayout llayoutRank;
    //feedback
    @ViewInject(R.id.tv_homepage_tarot_feedback_nick)
    private TextView tvFeedbackNick;
    /**
     * Filled from the single feedback JSON object; when that string is empty the feedback
     * containers below are hidden instead.
     */
    @ViewInject(R.id.tv_homepage_tarot_feedback_content)
    private TextView tvFeedbackContent;
    @ViewInject(R.id.sdv_home_feedback_head)
    private SimpleDraweeView sdvFeedbackHead;
    @ViewInject(R.id.tv_homepage_tarot_feedback_num)
    private TextView tvFeedbackNum;
    //number of layout
    @ViewInject(R.id.flayout_feedback_one)
    private FrameLayout flayoutOne;
    @ViewInject(R.id.rlayout_feedback_two)
    private RelativeLayout rlayoutTwo;
    @ViewInject(R.id.flayout_home_more_feedback)
    private FrameLayout flayoutMoreFeedback;
    //tarot and fans
    @ViewInject(R.id.include_homepage_tarot_bottom)
    private View tarotBottom;
    /**
     * Hidden by default in this code path and made visible only for type "2" in refreshUserDatas.
     */
    @ViewInject(R.id.include_home_tarot_info)
    private View includeTarotInfo;
    @ViewInject(R.id.include_home_tarot_feedback)
    private View includeTarotFeedback;
    @ViewInject(R.id.rlayout_homepage_tarot_rule)
    private RelativeLayout rlayoutTarotRule;
    @ViewInject(R.id.rlayout_homepage_tarot_intro)
    private RelativeLayout rlayoutTarotIntro;
    /**
     * Root layout used as the anchor for showing the countdown popup centered on screen.
     */
    @ViewInject(R.id.llayout_homepage)
    private LinearLayout llayoutHomepage;

    private PersonalTopicEntity personalTopicInfo;
    /**
     * Created in showCountDown and dismissed by the delete icon, by CountTimer.onFinish and by
     * CloseCountDownReceiver.
     */
    private PopupWindow popupWindowCount;
    /**
     * Assigned in showCountDown and written on every CountTimer tick.
     */
    private TextView tvCountDown;


    /**
     * Built once in initParams; each attenPeople call adds token, uid and target uid to this same
     * object before posting.
     */
    private RequestParams attenPeopleParams;
    /**
     * userType is "1" or "2" for a loaded page; userUid is the profile owner's uid from the
     * "personalUid" extra.
     */
    private String userType, userUid;
    /**
     * Holds whichever of the invite or subscribe dialogs was built last, so their button listeners
     * cancel that instance.
     */
    private AlertDialog dialog;
    private CountTimer countTimer;
    private List<String> tags = new ArrayList<>();
    /**
     * True when the current user follows this profile; set from attenStatus on load and flipped
     * after each successful follow request.
     */
    private boolean attenFlag = false;
    /**
     * Each stays null until its home-page request returns non-null data; the menu click checks
     * this before opening.
     */
    private MagaHomapageEntity magaHomeInfo;
    private TarotHomepageEntity tarotHomeInfo;
    private RequestParams getMagaParams;//麻瓜接口参数
    private RequestParams getTarotLabelParams;//占卜师标签接口参数
    private RequestParams getTarotParams;//占卜师接口参数
    /**
     * Listens for the close-countdown action; registered in initParams and unregistered in
     * onDestroy.
     */
    private CloseCountDownReceiver receiver;
    private IntentFilter closeCountDownFilter;
    /**
     * Avatar URL from whichever entity loaded last, opened full-size when the header avatar is
     * tapped.
     */
    private String headUrl;
    @Override
    protected void initParams() {
        // checkIsMe calls equals on userUid, so the "personalUid" extra must be present or the
        // first check throws.
        Intent intent = getIntent();
        userType = intent.getStringExtra("type");
        userUid = intent.getStringExtra("personalUid");
        // 120 000 ms total at 1 000 ms per tick, so the popup counts down from about 120s to 0s
        // before onFinish.
        countTimer = new CountTimer(120*1000,1*1000);
        if (checkIsMe()) {//查看自己
            imgRightDot.setVisibility(View.GONE);
        }

        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshUserDatas();
            }
        });
        attenPeopleParams = new RequestParams("https://app.tarot-host.example/index.php/Api/Personal/attenPeple");
        receiver = new CloseCountDownReceiver();
        closeCountDownFilter = new IntentFilter();
        // The action string must match the sender's broadcast exactly or the popup is never closed
        // from outside.
        closeCountDownFilter.addAction("nova.dissmisstimeticdialog");
        // Registering here must be paired with the unregister in onDestroy; a second register
        // without it would leak the receiver.
        registerReceiver(receiver, closeCountDownFilter);
    }

    @Override
    protected void loadDatas() {
        // The loading dialog is dismissed either in getMagaHomepageCallback or at the end of
        // setTarotInfo.
        dialogLoading.show();
        refreshUserDatas();
    }

    /**
     * Builds fresh RequestParams on every call, so repeated refreshes start from the same
     * parameter set; a type other than "1" or "2" issues no request.
     */
    private void refreshUserDatas() {
        if ("1".equals(userType)) {//麻瓜
            imgSign.setImageResource(R.mipmap.icon_sign_muggle);
            getMagaParams = new RequestParams("http://app.tarot-host.example/index.php/Api/HomePage/magaHome");
            getMagaParams.addParameter("magauid", userUid);
            // The viewer's own uid is sent so the server can return this viewer's follow and block
            // status.
            getMagaParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
            RequestUtil.requestPost(getMagaParams, getMagaHomepageCallback);
        } else if ("2".equals(userType)) {//塔罗师
            // These three sections appear only for type "2"; type "1" never shows them.
            tarotBottom.setVisibility(View.VISIBLE);
            includeTarotInfo.setVisibility(View.VISIBLE);
            includeTarotFeedback.setVisibility(View.VISIBLE);
            imgSign.setImageResource(R.mipmap.icon_sign_tarot);

            getTarotLabelParams = new RequestParams("http://app.tarot-host.example/index.php/Api/HomePage/getTarotLabel");
            getTarotLabelParams.addParameter("tarotuid", userUid);
            // The label and home-page requests are sent together, with no fixed order in which
            // their callbacks arrive.
            RequestUtil.requestPost(getTarotLabelParams, getTarotLabelCallback);

            getTarotParams = new RequestParams("http://app.tarot-host.example/index.php/Api/HomePage/tarotHome");
            getTarotParams.addParameter("tarotuid", userUid);
            getTarotParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
            RequestUtil.requestPost(getTarotParams, getTarotHomepageCallback);
        }
    }

    /**
     * parseErrCode yields null on an error response; the loading dialog and refresh spinner are
     * still stopped, but the views keep their old content.
     */
    org.xutils.common.Callback.CommonCallback<String> getMagaHomepageCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data != null) {
                magaHomeInfo = JSON.parseObject(data, MagaHomapageEntity.class);
                setMagaInfo(magaHomeInfo);
            }
            dialogLoading.dismiss();
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
    };

    /**
     * The "labels" field holds a JSON array as text, e.g. ["a","b"] gives two tags; an empty
     * string keeps the previous tags. For type "2" only this callback ends the pull-to-refresh
     * spinner.
     */
    org.xutils.common.Callback.CommonCallback<String> getTarotLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data != null) {
                String labels = JSONObject.parseObject(data).getString("labels");
                if (!"".equals(labels)) {
                    tags = JSON.parseArray(labels, String.class);
                    tcvTarotTag.setTags(tags);
                }
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
    };

    /**
     * Binding and the loading-dialog dismiss happen only when data is non-null, because the
     * dismiss lives inside setTarotInfo.
     */
    org.xutils.common.Callback.CommonCallback<String> getTarotHomepageCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data != null) {
                tarotHomeInfo = JSON.parseObject(data, TarotHomepageEntity.class);
                setTarotInfo(tarotHomeInfo);
            }
        }
    };

    /**
     * 设置麻瓜主页数据
     */
    private void setMagaInfo(MagaHomapageEntity info) {
        // The URL is also kept in headUrl so the avatar tap can open it full-size.
        sdvHead.setImageURI(Uri.parse(info.getUser_avatar()));
        headUrl = info.getUser_avatar();
        tvNick.setText(info.getUser_nickname());
        // An empty signature shows the not-filled placeholder; a null one falls through and is set
        // as is.
        if ("".equals(info.getUser_sign())) {
            tvSign.setText("未填写");
        } else {
            tvSign.setText(info.getUser_sign());
        }

        tvFansNum.setText(info.getUser_beatten());
        // An empty province shows a fixed default place name instead.
        if ("".equals(info.getUser_provinceid())) {
            tvAddress.setText("火星");
        } else {
            tvAddress.setText(info.getUser_provinceid());
        }

        // Sex code "2" and "1" pick the two labels; any other value leaves the view's previous
        // text.
        if ("2".equals(info.getUser_sex())) {
            tvSex.setText("女神");
        } else if ("1".equals(info.getUser_sex())) {
            tvSex.setText("男神");
        }

        tvConstellation.setText(ToolUtil.date2Constellation(info.getUser_birthdate()));

        // attenStatus "1" means already followed; any other value, including null, is treated as
        // not followed.
        if ("1".equals(info.getAttenStatus())) {
            btnAttention.setText("已关注");
            attenFlag = true;
        } else {
            btnAttention.setText("关注");
            attenFlag = false;
        }
    }

    /**
     * 设置占卜师主页数据
     */
    private void setTarotInfo(TarotHomepageEntity info) {
        headUrl = info.getUser_avatar();
        tvNick.setText(info.getUser_nickname());
        tvFansNum.setText(info.getUser_beatten());
        if ("".equals(info.getUser_sign())) {
            tvSign.setText("未填写");
        } else {
            tvSign.setText(info.getUser_sign());
        }

        if ("".equals(info.getUser_provinceid())) {
            tvAddress.setText("火星");
        } else {
            tvAddress.setText(info.getUser_provinceid());
        }

        if ("2".equals(info.getUser_sex())) {
            tvSex.setText("女神");
        } else if ("1".equals(info.getUser_sex())) {
            tvSex.setText("男神");
        }
        // Price is shown with a yuan sign prefix, e.g. "30" shows ¥30.
        tvScPrice.setText("¥" + info.getSc_price());
        tvConstellation.setText(ToolUtil.date2Constellation(info.getUser_birthdate()));

        // Work year "0" shows the placeholder, e.g. "3" shows 3 followed by the year suffix;
        // equals is called on the value, so a null work_year throws here.
        if (!info.getWork_year().equals("0")) {
            tvWorkYear.setText(info.getWork_year() + "年");
        } else {
            tvWorkYear.setText("未填写");
        }
        if (info.getUser_introducte().equals("")) {
            tvTarotIntro.setText("未填写");
        } else {
            tvTarotIntro.setText(info.getUser_introducte());
        }

        if ("".equals(info.getSc_rule())) {
            tvTarotRule.setText("未填写");
        } else {
            tvTarotRule.setText(info.getSc_rule());
        }
        sdvHead.setImageURI(Uri.parse(info.getUser_avatar()));

        // Booking status "1" enables the button, "2" disables it with the full-booking text, and
        // anything else just disables it.
        if ("1".equals(info.getNowPresultStatus())) {//是否预约令可用
            tvPreStatus.setEnabled(true);
        } else if ("2".equals(info.getNowPresultStatus())) {//已满员
            tvPreStatus.setEnabled(false);
            tvPreStatus.setText("预约已满");
        } else {
            tvPreStatus.setEnabled(false);
        }

        if ("1".equals(info.getNowConsultStatus())) {
            tvConsultStatus.setEnabled(true);
        } else {
            tvConsultStatus.setEnabled(false);
        }

        if ("1".equals(info.getAttenStatus())) {
            btnAttention.setText("已关注");
            attenFlag = true;
        } else {
            btnAttention.setText("关注");
            attenFlag = false;
        }

        tvMagic.setText(info.getUser_magic());
        tvAttitude.setText(info.getUser_attitude());
        tvPraise.setText(info.getUser_praise());

        llayoutRank.removeAllViews();

        // Grade is turned into a zero-based index, e.g. grade "3" passes 2; a non-numeric grade
        // throws NumberFormatException.
        ToolUtil.getRank(this, llayoutRank, Integer.parseInt(info.getUser_grade()) - 1, 2);


        // Scores must be numeric strings such as "4.5", or parseFloat throws before the feedback
        // count is set.
        ToolUtil.setFeedbackProgress(view_feedback_magic_power, Float.parseFloat(info.getUser_magic()));
        ToolUtil.setFeedbackProgress(view_feedback_attitude, Float.parseFloat(info.getUser_attitude()));
        ToolUtil.setFeedbackProgress(view_feedback_praise, Float.parseFloat(info.getUser_praise()));
        tvFeedbackNum.setText("总反馈（" + info.getUser_feedbacksum() + "）");
        // The feedback list is a single JSON object as text carrying mheadimg, mnickname and
        // feedback; an empty string hides the one-item, two-item and more-feedback containers.
        String userFeedBack = info.getUser_feedbacklist();
        if (!"".equals(userFeedBack)) {
            String headImage = JSONObject.parseObject(userFeedBack).getString("mheadimg");
            String nickname = JSONObject.parseObject(userFeedBack).getString("mnickname");
            String content = JSONObject.parseObject(userFeedBack).getString("feedback");
            sdvFeedbackHead.setImageURI(Uri.parse(headImage));
            tvFeedbackNick.setText(nickname);
            tvFeedbackContent.setText(content);
        } else {
            flayoutOne.setVisibility(View.GONE);
            rlayoutTwo.setVisibility(View.GONE);
            flayoutMoreFeedback.setVisibility(View.GONE);
        }
        // The loading dialog is dismissed only after every field above is bound, so an exception
        // earlier leaves it showing.
        dialogLoading.dismiss();
    }

    /**
     * The extras keys "type" and "personalUid" must match what initParams reads.
     */
    public static void actionStart(Context context, String userType, String userUid) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", userType);
        bundle.putString("personalUid", userUid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * xUtils binds every listed view id to viewsOnClick, which dispatches on the clicked view's
     * id.
     */
    @Event(value = {R.id.img_homepage_top_back, R.id.btn_homepage_attention,
            R.id.flayout_home_more_feedback, R.id.sdv_homepage_head, R.id.rlayout_homepage_tarot_rule,
            R.id.rlayout_homepage_tarot_intro,R.id.img_top_back,R.id.img_homepage_top_right,
            R.id.tv_homepage_tarot_rule,R.id.tv_tarot_homepage_intro,
            2131296642})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
            case R.id.img_homepage_top_back:
                finish();
                break;
            case R.id.btn_homepage_attention:
                // Login is checked before the self check, so a logged-out user is sent to login
                // even on their own page.
                if (checkIsLogin()) {//登录了
                    if (checkIsMe()) {//看的是自己
                        ToastMaker.showLongToast("不能关注自己哟^_^");
                    } else {//看的是其他的能关注
                        attenPeople();
                    }
                } else {
                    LoginActivity.actionStart(this,false);
                }
                break;
            case R.id.flayout_home_more_feedback://更多反馈
                // Opens the full feedback list with the count and the three scores from the loaded
                // tarot entity.
                if (tarotHomeInfo.getUser_feedbacksum() != null) {
                    FeedbackActivity.actionStart(this, userUid,
                            tarotHomeInfo.getUser_feedbacksum(), tarotHomeInfo.getUser_magic(),
                            tarotHomeInfo.getUser_attitude(),tarotHomeInfo.getUser_praise());
                }
                break;
            case R.id.rlayout_homepage_tarot_rule:
                TarotInfoDetailActivity.actionStart(this, "咨询规则", tarotHomeInfo.getSc_rule());
                break;
            case R.id.rlayout_homepage_tarot_intro:
                // The intro detail opens only when the intro text is non-empty.
                if (!TextUtils.isEmpty(tarotHomeInfo.getUser_introducte())) {
                    TarotInfoDetailActivity.actionStart(this, "个人简介", tarotHomeInfo.getUser_introducte());
                }
                break;
            case R.id.img_homepage_top_right:
                // The menu reads the block status from the entity matching userType and does
                // nothing until that entity has loaded.
                if (userType.equals("1")) {
                    if (magaHomeInfo == null) {
                        break;
                    }
                    new ThreePointPopWindow(
                            PersonalHomepageActivity.this, userUid,magaHomeInfo.getPlusblackstatus()).
                            showPopupWindow(imgRightDot);
                } else {
                    if (tarotHomeInfo == null) {
                        break;
                    }
                    new ThreePointPopWindow(
                            PersonalHomepageActivity.this, userUid,tarotHomeInfo.getPlusblackstatus()).
                            showPopupWindow(imgRightDot);


                }
                break;
            case R.id.sdv_homepage_head://查看大头像
                // The browser is given a one-item list holding headUrl, with tap-to-dismiss on and
                // the save button hidden after show.
                ImageBrowser mImageBrowser = new ImageBrowser(this);
                List<String> imagUrl = new ArrayList<>();
                imagUrl.add(headUrl);
                mImageBrowser.setImageAdapter(new ImageAdapter(PersonalHomepageActivity.this, imagUrl) {
                    @Override
                    protected void displayImage(ImageViewHolder holder, int position, String url) {
                        holder.photoView.setImageURI(Uri.parse(url));
                    }
                });
                mImageBrowser.setTapDismiss(true);
                mImageBrowser.show();
                mImageBrowser.setShowSaveBtn(false);
                break;
        }
    }

    /**
     * 关注
     */
    private void attenPeople() {
        // Token and uid come from the stored session; the target uid is the profile owner.
        attenPeopleParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        attenPeopleParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        attenPeopleParams.addParameter("attenpeple", userUid);
        RequestUtil.requestPost(attenPeopleParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String isAtten = ErrCodeParser.parseErrCode(result);
                // The request carries no follow or unfollow flag; on any non-null response the
                // screen flips by attenFlag alone, e.g. true becomes false with the follow label
                // and a cancelled toast.
                if (isAtten != null) {
                    if (attenFlag) {
                        ToastMaker.showLongToast("取消关注了^_^");
                        btnAttention.setText("关注");
                        attenFlag = false;
                    } else {
                        ToastMaker.showLongToast("关注成功啦^_^");
                        btnAttention.setText("已关注");
                        attenFlag = true;
                    }
                }
            }
        });
    }

    /**
     * 发送立即咨询
     */
    private void showInviteDialog() {
        // Builds the instant-consult dialog from the tarot entity, so tarotHomeInfo must already
        // be loaded.
        dialog = new AlertDialog.Builder(this).create();
        //设置对话框显示内容就是对话框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_invite, null);
        TextView tvNick = (TextView) view.findViewById(R.id.tv_dialog_invite_nick);
        tvNick.setText(tarotHomeInfo.getUser_nickname());
        TextView tvType = (TextView) view.findViewById(R.id.tv_dialog_invite_type);
        tvType.setText("立即咨询");
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_dialog_invite_price);
        // Price "0" shows a fixed coin amount instead of a currency price.
        if (tarotHomeInfo.getSc_price().equals("0")) {
            tvPrice.setText("500心币");
        } else {
            tvPrice.setText("¥" + tarotHomeInfo.getSc_price());
        }
        TextView tvCancelInvite = (TextView) view.findViewById(R.id.tv_dialog_cancel_invite);

        TextView tvSendInvite = (TextView) view.findViewById(R.id.tv_dialog_send_invite);

        tvSendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite request is sent first, then the dialog is cancelled without waiting
                // for the response.
                sendInvite();
                dialog.cancel();
            }
        });
        tvCancelInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * 发送约见
     */
    private void sendInvite() {
        // Values go in the request body: the tarot uid as tid plus the session uid and token.
        RequestParams params = new RequestParams("https://app.tarot-host.example/index.php/Api/Consult/newCreateConsult");
        params.addBodyParameter("tid", userUid);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                if (data != null) {
                    String state = JSONObject.parseObject(data).getString("state");
                    // State "1" shows nothing, and "100" reads cid without showing a message. Any
                    // other state shows the timeout toast with the code appended, e.g. state "3"
                    // ends the text in 3.
                    if (!state.equals("1")) {
                        if (state.equals("100")) {
                            JSONObject.parseObject(data).getString("cid");
                        } else {
                            ToastMaker.showShortToast("请求超时喽^_^再邀请一遍吧~" + state);
                        }
                    }
                }
            }
        });
    }


    private void showCountDown() {
        // The timer is started before tvCountDown is assigned, but CountDownTimer delivers onTick
        // through a Handler message on this thread, so the first tick runs after this method has
        // set the field.
        countTimer.start();
        View countDownView = View.inflate(this, R.layout.dialog_count_down, null);
        tvCountDown = (TextView) countDownView.findViewById(R.id.tv_dialog_count_down);
        ImageView imgCountDown = (ImageView) countDownView.findViewById(R.id.img_count_down);
        ImageView imgDelete = (ImageView) countDownView.findViewById(R.id.img_dcountdown_delete);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.margin_normal))
                .setInnerCircleScale(100f)
                .setOutlineColor(ContextCompat.getColor(this,R.color.purple))
                .setRingColor(ContextCompat.getColor(this,R.color.White))
                .create();
        imgCountDown.setImageDrawable(circularProgressDrawable);
        // -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
        popupWindowCount = new PopupWindow(countDownView, -1, -1, true);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowCount.dismiss();
            }
        });
        // A background drawable is set so that setOutsideTouchable can dismiss the popup on older
        // Android versions.
        popupWindowCount.setBackgroundDrawable(new BitmapDrawable());
        popupWindowCount.setOutsideTouchable(true);
        popupWindowCount.showAtLocation(llayoutHomepage, Gravity.CENTER, 0, 0);
    }

    private boolean checkIsMe() {
        // Compares the profile uid with the stored uid; it throws if userUid is null.
        return userUid.equals(SharedPrefrencesUtil.instance().getUid());
    }

    private boolean checkIsLogin() {
        return SharedPrefrencesUtil.instance().getIsLogin();
    }


    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initParams; onDestroy runs once per instance, so the
        // receiver is unregistered once.
        unregisterReceiver(receiver);
    }

    /**
     * 提示时间到了，可以约见
     */
    private void showSubscribeDialog() {
        // Reuses the invite layout, but its message says the reader is busy and its send button
        // becomes the reservation button.
        dialog = new AlertDialog.Builder(this).create();
        //设置对话框显示内容就是对话框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_invite, null);
        TextView tvNick = (TextView) view.findViewById(R.id.tv_dialog_invite_nick);
        tvNick.setText(tarotHomeInfo.getUser_nickname());
        TextView tvType = (TextView) view.findViewById(R.id.tv_dialog_invite_type);
        tvType.setText("立即咨询");
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_dialog_invite_price);
        if (tarotHomeInfo.getSc_price().equals("0")) {
            tvPrice.setText("500心币");
        } else {
            tvPrice.setText("¥" + tarotHomeInfo.getSc_price());
        }
        TextView tvCancelInvite = (TextView) view.findViewById(R.id.tv_dialog_cancel_invite);
        TextView tvSendInvite = (TextView) view.findViewById(R.id.tv_dialog_send_invite);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText("好可惜！塔罗师" + tarotHomeInfo.getUser_nickname() + "正在忙碌中，请稍后重试，或选择预约咨询吧，嘤嘤嘤/(ㄒo" + "ㄒ)/~~");
        tvSendInvite.setText("预约");
        tvSendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到预约界面
                PreviewTarotActivity.actionStart(PersonalHomepageActivity.this, userUid, tarotHomeInfo.getUser_nickname());
                dialog.cancel();
            }
        });
        tvCancelInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setView(view);
        // CountTimer.onFinish can fire while the activity is closing, and showing a dialog then
        // would fail, so it is skipped.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Counts down inside the popup and then switches to the reservation dialog; it needs
     * popupWindowCount and tvCountDown from showCountDown.
     */
    private class CountTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, e.g. 45 300 ms left shows "45s".
            tvCountDown.setText(millisUntilFinished / 1000+"s");
        }

        @Override
        public void onFinish() {
            // The popup is dismissed before the reservation dialog opens, so the two are never
            // shown together.
            popupWindowCount.dismiss();
            showSubscribeDialog();
        }
    }

    class CloseCountDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action closes the countdown popup; it needs
            // popupWindowCount to have been created by showCountDown.
            popupWindowCount.dismiss();
        }
    }
}
