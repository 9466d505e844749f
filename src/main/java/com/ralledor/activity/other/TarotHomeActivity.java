/*
 * Shows one tarot reader's profile page. A single POST request returns the profile as JSON; it is
 * parsed into a TarotHomeBean, and setData spreads it over the banner pager, profile text, service
 * list, skill tags, latest review and three score bars. Pull-to-refresh reruns the same request,
 * and scrolling fades in a title bar over a range equal to the measured height of the top frame.
 * Taps can follow or unfollow, open chat, share, list reviews, or open a popup of services.
 * Confirming in that popup starts an order whose next screen depends on the server's consult_exit
 * flag. The fields tarotUid, serviceBeans, selectPosition and attenFlag are shared by these
 * callbacks.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.consult.NFeedbackActivity;
import com.ralledor.activity.consult.NServiceDetailActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.personal.CommitOrderActivity;
import com.ralledor.activity.personal.InvitationSentActivity;
import com.ralledor.adapter.ServiceDialogAdapter;
import com.ralledor.adapter.TarotHomePhotoAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.OrderDetailEntity;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.entity.TarotHomeBean;
import com.ralledor.entity.TarotServiceBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.PtrHTFrameLayout;
import com.ralledor.view.ReboundScrollView;
import com.ralledor.view.ScrollListView;
import com.ralledor.view.ThreePointPopWindow;
import com.ralledor.view.ToastMaker;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;
import me.relex.circleindicator.CircleIndicator;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tarot_home)
public class TarotHomeActivity extends BaseActivity implements ReboundScrollView.ScrollViewListener {

    @ViewInject(R.id.pcflayout_tarothome_refresh)
    private PtrHTFrameLayout pcflayoutRefresh;
    @ViewInject(R.id.scroll_tarothome)
    private ReboundScrollView mScrollView;
    @ViewInject(R.id.vp_tarot_photos)
    private AutoScrollViewPager vpPhotos;
    @ViewInject(R.id.indicator_tarot)
    private CircleIndicator indicator;
    @ViewInject(R.id.tv_tarot_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_tarothome_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_tarot_sign)
    private TextView tvSign;
    @ViewInject(R.id.img_tarothome_back1)
    private ImageView imgBack1;
    @ViewInject(R.id.img_tarothome_dot1)
    private ImageView imgDot1;
    @ViewInject(R.id.img_tarot_share)
    private ImageView imgShare;
    @ViewInject(R.id.flayout_tarot_top)
    private FrameLayout flayoutTop;
    @ViewInject(R.id.flayout_tarothome)
    private FrameLayout flayoutTarothome;
    @ViewInject(R.id.img_tarothome_share1)
    private ImageView imgShare1;
    @ViewInject(R.id.img_tarot_dot)
    private ImageView imgDot;
    @ViewInject(R.id.img_tarot_back)
    private ImageView imgBack;
    @ViewInject(R.id.sdv_tarot_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_tarot_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_tarot_constellation)
    private TextView tvConstellation;
    @ViewInject(R.id.tv_tarot_sex)
    private TextView tvSex;
    @ViewInject(R.id.tv_eye)
    private TextView tvEye;
    @ViewInject(R.id.tv_hammer)
    private TextView tvHammer;
    @ViewInject(R.id.tv_last_clock)
    private TextView tvClock;
    @ViewInject(R.id.btn_tarot_atten)
    private TextView btnAtten;
    @ViewInject(R.id.lv_tarothome_service)
    private ScrollListView lvServices;
    @ViewInject(R.id.tv_tarothome_emptyservice)
    private TextView tvEmptyService;
    @ViewInject(R.id.tcv_tarothome_good)
    private TagCloudView tagGood;
    @ViewInject(R.id.tv_tarothome_skill)
    private TextView tvSkill;
    @ViewInject(R.id.tv_tarothome_worktime)
    private TextView tvWorkTime;
    @ViewInject(R.id.tv_tarothome_intro)
    private TextView tvIntro;
    @ViewInject(R.id.include_tarothome_comment)
    private View includeTarotHomeComment;
    @ViewInject(R.id.sdv_comment_head)
    private SimpleDraweeView sdvCommentHead;
    @ViewInject(R.id.tv_comment_nick)
    private TextView tvCommentNick;
    @ViewInject(R.id.llayout_comment_grade)
    private LinearLayout llayoutGrade;
    @ViewInject(R.id.tv_comment_time)
    private TextView tvCommentTime;
    @ViewInject(R.id.tv_comment_type)
    private TextView tvCommentType;
    @ViewInject(R.id.tv_tarothome_comment)
    private TextView tvComment;
    @ViewInject(R.id.btn_comment_more)
    private Button btnMoreComment;
    @ViewInject(R.id.tv_evaluate_quality)
    private TextView tvQuality;
    @ViewInject(R.id.view_evaluate_quality)
    private View viewQuality;
    @ViewInject(R.id.tv_evaluate_attitude)
    private TextView tvAttitude;
    @ViewInject(R.id.view_evaluate_attitude)
    private View viewAttitude;
    @ViewInject(R.id.tv_evaluate_reply)
    private TextView tvReply;
    @ViewInject(R.id.view_evaluate_reply)
    private View viewReply;
    @ViewInject(R.id.view_thome_bottom)
    private View viewBottom;

    @ViewInject(R.id.img_bottom_left)
    private ImageView imgLeft;
    @ViewInject(R.id.tv_bottom_left)
    private TextView tvLeft;
    @ViewInject(R.id.flayout_bottom_left)
    private FrameLayout flayoutLeft;
    @ViewInject(R.id.btn_bottom_right)
    private Button btnRight;

    /**======not field===**/
    private List<String> photoUris = new ArrayList<>();
    /**
     * Rebuilt by setData each time the response carries a non-empty banner.
     */
    private TarotHomePhotoAdapter photosAdapter;
    /**
     * Mirrors the follow state. setData sets it from attend_state, and attenTarot flips it after a
     * successful request. attenTarot reads it to choose which toast and labels to show.
     */
    private boolean attenFlag = false;
    /**
     * setData replaces this with a new parsed list. The page adapter receives it through
     * refreshDatas, the popup adapter only when showPopWindow runs, and submitCousult indexes it
     * with selectPosition.
     */
    private List<TarotServiceBean> serviceBeans = new ArrayList<>();
    private ServiceDialogAdapter servicesAdapter;
    private List<String> tagGoods = new ArrayList<>();
    /**
     * Built once in initParams. attenTarot adds token, uid and target at click time, so the values
     * read are the ones stored then.
     */
    private RequestParams attenParams;
    private RequestParams params;
    /**
     * Default "0" until setData overwrites them from the score JSON. They are also forwarded to
     * the review list screen.
     */
    private String quality="0",attitude="0",reply="0";
    /**
     * Height of the top frame. It stays 0 until the first layout pass, and the scroll listener is
     * attached only after it is set.
     */
    private int imageHeight;
    /**
     * commitParams gets tid, uid and token in initParams, and submitCousult adds ctype and sid.
     * tarotHomeParams is reused by every refresh.
     */
    private RequestParams commitParams, tarotHomeParams;
    /**
     * Replaced in initParams by the intent extra, which is null when the extra is absent.
     * attenTarot and the chat button check it for null.
     */
    private String tarotUid = "";
    /**
     * Starts as an empty bean so click handlers have an object before the first response. It is
     * replaced by each parsed response.
     */
    private TarotHomeBean tarotDataBean = new TarotHomeBean();
    /**
     * ===========dialog===========
     **/
    private PopupWindow mPopupWindow;
    /**
     * Content view of the bottom service popup, inflated in initPopup.
     */
    private View popupView;
    private ListView lvDServices;
    private Button btnDSure;
    /**
     * A second adapter over the same service data, used only inside the popup.
     */
    private ServiceDialogAdapter dialogAdapter;
    /**
     * Index of the service tapped in the popup. It defaults to 0, so confirming without tapping
     * submits the first entry.
     */
    private int selectPosition = 0;
    /**
     * Sent to the server as ctype and passed on to CommitOrderActivity. Nothing here changes it
     * from 1.
     */
    private int cousultFlag = 1;

    private boolean isfromchat;    //是否来自聊天界面

    /**
     * Runs setup in order: bottom-bar defaults, the one-shot layout listener, the popup, the
     * intent extras, then request parameters built from those extras.
     */
    @Override
    protected void initParams() {

        tvLeft.setText("关注");
        imgLeft.setImageResource(R.mipmap.eye_purple);
        btnRight.setText("私信TA");
        initListeners();
        initPopup();
        isfromchat=getIntent().getBooleanExtra("isfromchat",false);
        tarotUid = getIntent().getStringExtra("tarot_uid");

        // The order request is keyed by the reader id plus the stored user id and token.
        commitParams = new RequestParams(Contants.COMMIT_SERVICE);
        commitParams.addBodyParameter("tid", tarotUid);
        commitParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        commitParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        // The user id is sent only when logged in; otherwise the request carries just the reader
        // id.
        tarotHomeParams = new RequestParams("http://app.service.example/index.php/Api/HomePage/newTarotHome");
        tarotHomeParams.addBodyParameter("tarotuid", tarotUid);
        if (SharedPrefrencesUtil.instance().getIsLogin()) {
            tarotHomeParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        }

        // Body parameters are added later in attenTarot.
        attenParams = new RequestParams("https://app.service.example/index.php/Api/Personal/attenPeple");

        pcflayoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull starts a refresh only when PtrDefaultHandler reports the content is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // After an 1800 ms delay, refreshDatas starts the request and refreshComplete is
                // called right away. The header therefore collapses without waiting for the
                // response, and setData updates the page when the response arrives.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas();
                        pcflayoutRefresh.refreshComplete();
                    }
                }, 1800);
            }
        });
        //set listview no scroll
        lvServices.setFocusable(false);
        // tvEmptyService is shown in place of the list while its adapter has no items.
        lvServices.setEmptyView(tvEmptyService);

        pcflayoutRefresh.setViewPager(vpPhotos);
    }

    private void initListeners() {
        // Measures the top frame once it has been laid out. The listener removes itself on its
        // first call, so the measurement runs once.
        ViewTreeObserver vto = flayoutTop.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flayoutTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = flayoutTop.getHeight();
                // The scroll listener is attached only now, so onScrollChanged never runs with the
                // initial imageHeight of 0.
                mScrollView.setScrollViewListener(TarotHomeActivity.this);
            }
        });
    }

    /**
     * setData calls servicesAdapter.refreshDatas, so the adapter created below must exist by the
     * time the response is handled.
     */
    @Override
    protected void loadDatas() {
        refreshDatas();
        servicesAdapter = new ServiceDialogAdapter(this, serviceBeans);
        lvServices.setAdapter(servicesAdapter);
        lvServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item without a sid is still listed, but tapping it only shows a toast saying
                // the service is no longer offered.
                if (TextUtils.isEmpty(serviceBeans.get(position).getSid())) {
                    ToastMaker.showShortToast("Sorry，此服务已下架^_^");
                } else {
                    // Opens the service detail with the service id, the reader id and the fixed
                    // flag "0".
                    NServiceDetailActivity.actionStart(TarotHomeActivity.this, serviceBeans.get(position).getSid(), tarotUid,"0");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果登陆身份为咨询师，则隐藏底部的关注和私信
        if(!TextUtils.isEmpty(SharedPrefrencesUtil.instance().getType())){
            // "2" is the same type that checkLoginAndType blocks from chatting. The bar is hidden
            // on each resume, and nothing here makes it visible again.
            if(SharedPrefrencesUtil.instance().getType().equals("2")){
                viewBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the loading dialog and dismisses it in the success callback whether or not parsing
     * succeeded.
     */
    private void refreshDatas() {
        dialogLoading.show();
        RequestUtil.requestPost(tarotHomeParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null result from ErrCodeParser skips setData, so the previous bean and page
                // contents stay.
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    tarotDataBean = JSON.parseObject(datas, TarotHomeBean.class);
                    setData();
                }
                dialogLoading.dismiss();
            }
        });
    }

    private void setData() {
        //设置页面数据

        if(!TextUtils.isEmpty(tarotDataBean.getBanner())){
            // The banner field is a JSON array string of image URIs. A new list and adapter
            // replace the old ones on each refresh.
            photoUris = JSON.parseArray(tarotDataBean.getBanner(),String.class);
            photosAdapter = new TarotHomePhotoAdapter(TarotHomeActivity.this, photoUris);
            vpPhotos.setAdapter(photosAdapter);
            indicator.setViewPager(vpPhotos);
            vpPhotos.startAutoScroll();
            vpPhotos.setInterval(3000);
            //如果只有一张图片则隐藏指示灯
            if(photoUris.size()<2){
                // Nothing makes the indicator visible again, so a later refresh with more photos
                // keeps it hidden.
                indicator.setVisibility(View.GONE);
            }
        }
        tvTitle.setText(tarotDataBean.getNickname());
        tvSign.setText(tarotDataBean.getSign());
        tvAddress.setText(tarotDataBean.getArea());
        sdvHead.setImageURI(Uri.parse(tarotDataBean.getAvatar()));
        tvNick.setText(tarotDataBean.getNickname());
        tvConstellation.setText(tarotDataBean.getStar());
        tvSex.setText(tarotDataBean.getSex());
        // Each count is shown after a fixed label for views, sales and last login.
        tvEye.setText("浏览量:" + tarotDataBean.getClick());
        tvHammer.setText("成交量:" + tarotDataBean.getSales());
        tvClock.setText("上次登录:" + tarotDataBean.getOld_logintime());

        // my_server is a JSON array string of TarotServiceBean. When it is empty, the previous
        // list and adapter contents stay.
        if(!TextUtils.isEmpty(tarotDataBean.getMy_server())){
            serviceBeans = JSON.parseArray(tarotDataBean.getMy_server(), TarotServiceBean.class);
            servicesAdapter.refreshDatas(serviceBeans);
        }
        //设置关注状态 0：未关注 1:已关注
        if (tarotDataBean.getAttend_state().equals("0")) {
            btnAtten.setText("+ 关注");
            tvLeft.setText("关注");
            imgLeft.setImageResource(R.mipmap.eye_purple);
            attenFlag = false;
        } else {
            btnAtten.setText("已关注");
            tvLeft.setText("已关注");
            imgLeft.setImageResource(R.mipmap.eye);
            attenFlag = true;
        }

        // Tags are set only for a non-empty array; otherwise the cloud keeps whatever it showed
        // before.
        if(!TextUtils.isEmpty(tarotDataBean.getGood_for())){
            tagGoods = JSON.parseArray(tarotDataBean.getGood_for(),String.class);
            if(tagGoods.size()!=0){
                tagGood.setTags(tagGoods);
            }
        }
        // When the field is empty, the view keeps its current text, trimmed of surrounding spaces.
        // The same applies to work time and intro below.
        if(!TextUtils.isEmpty(tarotDataBean.getSkill())){
            tvSkill.setText(tarotDataBean.getSkill());
        }else{
            tvSkill.setText(tvSkill.getText().toString().trim());
        }

        if(!TextUtils.isEmpty(tarotDataBean.getSkilltime())){
            tvWorkTime.setText(tarotDataBean.getSkilltime());
        }else{
            tvWorkTime.setText(tvWorkTime.getText().toString().trim());
        }

        if(!TextUtils.isEmpty(tarotDataBean.getIntroducte())){
            tvIntro.setText(tarotDataBean.getIntroducte());
        }else{
            tvIntro.setText(tvIntro.getText().toString().trim());
        }

        // An empty string and the literal "[]" both mean there is no latest review.
        if (!TextUtils.isEmpty(tarotDataBean.getFeedback_new()) && !tarotDataBean.getFeedback_new().equals("[]")) {
            //如果最新评论为空,则隐藏后续所有组件
            includeTarotHomeComment.setVisibility(View.VISIBLE);
            JSONObject feedback = JSON.parseObject(tarotDataBean.getFeedback_new());
            tvComment.setText(feedback.getString("content"));
            // judgetype "0" shows the reviewer's name and avatar. Any other value shows an
            // anonymous label and leaves the avatar view untouched.
            if (feedback.getString("judgetype").equals("0")) {
                tvCommentNick.setText(feedback.getString("nickname"));
                sdvCommentHead.setImageURI(Uri.parse(feedback.getString("avatar")));
            } else {
                tvCommentNick.setText("匿名用户");
            }
            // Old grade views are cleared first so repeated refreshes do not stack them.
            llayoutGrade.removeAllViews();
            // Only the first character of mask is passed, so "4.5" gives "4".
            ToolUtil.getMark(this, llayoutGrade, feedback.getString("mask").substring(0, 1));
            tvCommentTime.setText(feedback.getString("time"));
            tvCommentType.setText("已购买：" + feedback.getString("server"));
            // The button text embeds the total review count from the bean.
            btnMoreComment.setText("查看全部" + tarotDataBean.getFeedback_count() + "条评论");
        }else{
            includeTarotHomeComment.setVisibility(View.GONE);
        }


        // score is a JSON object whose keys are quality, attitud and response.
        JSONObject score = JSON.parseObject(tarotDataBean.getScore());
        quality = score.getString("quality");
        attitude = score.getString("attitud");
        reply = score.getString("response");
        tvQuality.setText(quality);
        tvAttitude.setText(attitude);
        tvReply.setText(reply);

        // The string is compared exactly with "0.00", which gets the plain background. Any other
        // value is parsed as a float, for example "4.80" becomes 4.8f, and drawn as progress.
        // Attitude and reply follow the same rule.
        if(quality.equals("0.00")){
            viewQuality.setBackgroundResource(R.drawable.bg_arc_feedback_progress);
        }else{
            ToolUtil.setFeedbackProgress(viewQuality,Float.parseFloat(quality));
        }


        if(attitude.equals("0.00")){
            viewAttitude.setBackgroundResource(R.drawable.bg_arc_feedback_progress);
        }else{
            ToolUtil.setFeedbackProgress(viewAttitude,Float.parseFloat(attitude));
        }


        if(reply.equals("0.00")){
            viewReply.setBackgroundResource(R.drawable.bg_arc_feedback_progress);
        }else{
            ToolUtil.setFeedbackProgress(viewReply,Float.parseFloat(reply));
        }
    }

    /**
     * Starts the page with only the reader id, so isfromchat reads as false.
     */
    public static void actionStart(Context context, String uid) {
        Intent intent = new Intent(context, TarotHomeActivity.class);
        intent.putExtra("tarot_uid", uid);
        context.startActivity(intent);
    }

    /**
     * Same as actionStart, but also passes the isfromchat flag.
     */
    public static void startActivity(Context ct,String tarotUid,boolean isfromChat){
        Intent intent=new Intent(ct,TarotHomeActivity.class);
        intent.putExtra("tarot_uid",tarotUid);
        intent.putExtra("isfromchat",isfromChat);
        ct.startActivity(intent);
    }

    /**
     * xUtils binds clicks on every listed id to this method, which dispatches on the view id.
     */
    @Event({R.id.img_tarothome_back1, R.id.img_tarot_back, R.id.img_tarothome_dot1, R.id.img_tarot_dot,
            R.id.btn_tarot_atten, R.id.btn_bottom_right,R.id.btn_comment_more,R.id.img_tarothome_share1,
            R.id.img_tarot_share,R.id.sdv_tarot_head,R.id.flayout_bottom_left})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_tarothome_share1:
            case R.id.img_tarot_share:
                // The share link carries the reader id, and the share text embeds the reader's
                // nickname.
                ToolUtil.showShare(this,"爱情的小船，占心帮你划", "http://app.service.example/index.php/api/index/tarotShare?uid="+tarotUid, "万水千山总是情，约个咨询行不行!「"+tarotDataBean.getNickname()+"」在占心帮你解读爱情的秘密~");
                break;
            case R.id.img_tarothome_back1:
            case R.id.img_tarot_back:
                finish();
                break;
            case R.id.img_tarothome_dot1:
            case R.id.img_tarot_dot:
                // The menu gets the reader id and black_state. It is anchored at imgDot1 whichever
                // dot was tapped.
                ThreePointPopWindow popWindow=new ThreePointPopWindow(this,tarotUid,tarotDataBean.getBlack_state());
                popWindow.showPopupWindow(imgDot1);
                break;
            case R.id.btn_comment_more:
                // Forwards the review count and the three score strings loaded by setData.
                NFeedbackActivity.actionStart(this,tarotUid,tarotDataBean.getFeedback_count(),quality,attitude,reply);
                break;
            case R.id.sdv_tarot_head:
                //点击头像可预览图片
                List<String> imgList=new ArrayList<>();
                imgList.add(tarotDataBean.getAvatar());
                PreImgActivity.actionStart(this,imgList,0);
                break;
            case R.id.btn_tarot_atten:
            case R.id.flayout_bottom_left:
                // Following needs a login, and following one's own id is refused with a toast.
                if (SharedPrefrencesUtil.instance().getIsLogin()) {
                    if (tarotUid.equals(SharedPrefrencesUtil.instance().getUid())) {
                        ToastMaker.showLongToast("不能关注自己哟^_^");
                    } else {
                        attenTarot();
                    }
                } else {
                    LoginActivity.actionStart(this, false);
                }
                break;
            case R.id.btn_bottom_right:
                // checkLoginAndType runs first and may open login or show a toast as a side
                // effect. The chat screen opens with the reader's nickname, id and avatar.
                if (checkLoginAndType() && tarotUid!=null && tarotDataBean!=null) {
                    ChatActivity1.startChatActivity(context,false,false,"chat",tarotDataBean.getNickname(),tarotUid,tarotDataBean.getAvatar(),"0",null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the page directly with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true only for a logged-in user whose type is not "2". A user who is not logged in is
     * sent to login and gets false.
     */
    private boolean checkLoginAndType() {
        boolean isEligible = false;
        if (!SharedPrefrencesUtil.instance().getIsLogin()) {
            LoginActivity.actionStart(this,false);
        } else {
            //判断用户是否是塔罗师，如果则不让其聊天
            String utype = SharedPrefrencesUtil.instance().getType();
            if (utype.equals("2")) {
                //为塔罗师身份
                ToastMaker.showLongToast("您是塔罗师，不能向塔罗师进行咨询^_^");
            } else {
                isEligible = true;
            }
        }
        return isEligible;
    }


    /**
     * The follow and unfollow requests look the same; attenFlag alone decides which outcome the UI
     * shows. The UI changes only when ErrCodeParser returns non-null.
     */
    private void attenTarot() {
        if (tarotUid != null) {
            attenParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
            attenParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
            attenParams.addParameter("attenpeple", tarotUid);
            RequestUtil.requestPost(attenParams, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    String datas = ErrCodeParser.parseErrCode(result);
                    if (datas != null) {
                        if (attenFlag) {
                            ToastMaker.showLongToast("取消关注了^_^");
                            btnAtten.setText("+ 关注");
                            tvLeft.setText("关注");
                            imgLeft.setImageResource(R.mipmap.eye_purple);
                            // The follower count is kept as a string and adjusted locally; for
                            // example "12" becomes "11" here, or "13" in the follow branch.
                            tarotDataBean.setBeatten("" + (Integer.parseInt(tarotDataBean.getBeatten()) - 1));
                            attenFlag = false;
                        } else {
                            ToastMaker.showLongToast("关注成功啦^_^");
                            btnAtten.setText("已关注");
                            tvLeft.setText("已关注");
                            imgLeft.setImageResource(R.mipmap.eye);
                            tarotDataBean.setBeatten("" + (Integer.parseInt(tarotDataBean.getBeatten()) + 1));
                            attenFlag = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * The popup adapter is refreshed with the current serviceBeans because it was created with the
     * initial list. The window is dimmed to half alpha until poponDismissListener restores it.
     */
    private void showPopWindow() {
        mPopupWindow.showAtLocation(flayoutTarothome, Gravity.BOTTOM, 0, 0);
        dialogAdapter.refreshDatas(serviceBeans);
        backgroundAlpha(0.5f);
    }

    /**
     * Builds the bottom popup once: full width, wrap height, focusable and dismissable by outside
     * touch. A non-null background drawable is set, which PopupWindow relies on for outside-touch
     * dismissal.
     */
    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.dialog_servicelist, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.setAnimationStyle(R.style.anim_pop);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        FrameLayout flayoutClose = (FrameLayout) popupView.findViewById(R.id.flayout_dservice_cancel);
        flayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        lvDServices = (ListView) popupView.findViewById(R.id.lv_dialog_services);
        dialogAdapter = new ServiceDialogAdapter(this, serviceBeans);
        lvDServices.setAdapter(dialogAdapter);
        btnDSure = (Button) popupView.findViewById(R.id.btn_dservice_sure);
        btnDSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while the popup list is empty. Otherwise it submits the
                // order and then closes the popup.
                if (!dialogAdapter.isEmpty()) {
                    submitCousult();
                    mPopupWindow.dismiss();
                }
            }
        });

        lvDServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row and invalidates the list to redraw the highlight. The index
                // is kept for submitCousult.
                dialogAdapter.setSelectItem(position);
                dialogAdapter.notifyDataSetInvalidated();
                selectPosition = position;
            }
        });
    }

    /**
     * Adds the consult type and the selected service's sid to commitParams, then posts it.
     * Repeated calls add to the same commitParams object.
     */
    private void submitCousult() {
        commitParams.addParameter("ctype", cousultFlag);
        commitParams.addBodyParameter("sid", serviceBeans.get(selectPosition).getSid());
        //购买前先判断用户有无未完成的订单
        dialogLoading.show();
        RequestUtil.requestPost(commitParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                L.e("###resutl:::" + result);
                if (datas != null) {
                    JSONObject objdatas = JSONObject.parseObject(datas);
                    String consultexit = objdatas.getString("consult_exit");
                    ServiceEntity entity = JSON.parseObject(datas, ServiceEntity.class);
                    // Branches on the consult_exit string. "0" opens order commit with the
                    // service's server_id. "1" means there is an unfinished order: its details are
                    // fetched by order_sn and payment opens. "10" opens the invitation screen with
                    // a nickname. Any other value does nothing.
                    switch (consultexit) {
                        case "0":
                            CommitOrderActivity.activityStart(context, cousultFlag, entity, serviceBeans.get(selectPosition).getServer_id());
                            break;
                        case "1":
                            //获取订单详情后跳转到支付界面
                            params = new RequestParams("https://app.service.example/index.php/Api/Personal/newOrderInfo");
                            params.addParameter("order_sn", entity.getOrder_sn());
                            params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
                            params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
                            RequestUtil.requestPost(params, new RequestCallback() {
                                @Override
                                public void onRequestSuccess(String result) {
                                    String datas = ErrCodeParser.parseErrCode(result);
                                    if (datas != null) {
                                        OrderDetailEntity orderDetailInfo = JSON.parseObject(datas, OrderDetailEntity.class);
                                        if (orderDetailInfo != null) {
                                            // Copies the order detail fields into the entity the
                                            // payment screen expects.
                                            PayConsultEntity entity = new PayConsultEntity();
                                            entity.setTid(orderDetailInfo.getTarget_uid());
                                            entity.setAvatar(orderDetailInfo.getUser_avatar());
                                            entity.setNickname(orderDetailInfo.getUser_nickname());
                                            entity.setName(orderDetailInfo.getName());
                                            entity.setOrder_sn(orderDetailInfo.getOrder_sn());
                                            entity.setPay_sn(orderDetailInfo.getPay_sn());
                                            entity.setOrder_create_time(orderDetailInfo.getCreate_time());
                                            entity.setAmount(orderDetailInfo.getAmount());
                                            PayOrderActivity.ActivityStart(context, entity);
                                        }
                                    }
                                }
                            });
                            break;
                        case "10":
                            String nickname = objdatas.getString("nickname");
                            InvitationSentActivity.acttivityStart(context, nickname,entity);
                            break;
                    }
                }
                // Dismissed after the first response whatever the outcome, while the nested
                // order-info request may still be pending.
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * Sets the whole window's alpha. It is 0.5f while the popup is open and 1.0f after it is
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * At y <= 0 the title is fully transparent. Between 0 and imageHeight, alpha grows linearly:
     * with imageHeight 600 and y 300, scale 0.5 gives alpha 127.5, cast to 127. Beyond imageHeight
     * it is opaque black with white text.
     */
    @Override
    public void onScrollChanged(ReboundScrollView scrollView, int x, int y, int oldx, int oldy) {
        //控制标题栏颜色和透明度
        if (y <= 0) {
            tvTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= imageHeight) {
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            tvTitle.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
            tvTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            tvTitle.setBackgroundColor(Color.argb(255, 0, 0, 0));
            tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
        }

        //控制导航图标显示和隐藏
        if (y > 120) {
            imgBack1.setVisibility(View.VISIBLE);
            imgDot1.setVisibility(View.VISIBLE);
            imgShare1.setVisibility(View.VISIBLE);
        } else {
            imgBack1.setVisibility(View.INVISIBLE);
            imgDot1.setVisibility(View.INVISIBLE);
            imgShare1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colors characters 0 to 4 with one gray and the rest of the text with a deeper gray. For
     * example, a 5-character label followed by a value shows the two parts in different shades.
     */
    private SpannableString getSpannableString(String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Gray03)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.GrayDeep02)), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Restores full window alpha whenever the service popup closes, whether by cancel, confirm or
     * an outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }
}
