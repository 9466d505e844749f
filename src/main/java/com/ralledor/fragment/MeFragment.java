/*
 * Shows the signed-in user's profile page. The layout is picked from the stored user type.
 * Personal data is fetched from the server on every resume and on pull-down refresh, and taps on
 * the menu entries open the matching screens. Each successful fetch is parsed into a PersonalInfo,
 * which is kept in a field, handed to the host MainActivity, the application object and a disk
 * cache, and then drawn by showDatas. The click handler passes that field on to some screens, so
 * they get whatever the last fetch returned, or null before the first one succeeds.
 */
package com.ralledor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.PersonalHomepageActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.AttentionFansActivity;
import com.ralledor.activity.personal.MyCouponsActivity;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.activity.personal.PersonalDataActivity;
import com.ralledor.activity.personal.SettingActivity;
import com.ralledor.activity.personal.SpeekActivity;
import com.ralledor.activity.personal.common.QuestionListActivity1;
import com.ralledor.activity.personal.muggle.MyBalanceActivity;
import com.ralledor.activity.personal.muggle.MyPointsActivity;
import com.ralledor.activity.personal.tarot.TarotAuditActivity;
import com.ralledor.activity.personal.tarot.WorkRoomActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ACache;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.MyMenuView;
import com.ralledor.view.MyStripMenuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_me)
public class MeFragment extends BaseFragment {


    /**
     * Used only for pull-down refresh; load-more is turned off in initParams.
     */
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;

    //muggle
    @ViewInject(R.id.include_muggle_menu)
    private View includeMuggleMenu;
    /**
     * Shared by both user types: showUIByUserType swaps its label and icon, and showDatas puts the
     * unpaid count on its badge.
     */
    @ViewInject(R.id.view_stay_confirm)
    private MyMenuView viewConfirm;
    /**
     * Its badge shows the pending-consult count from the server, or is hidden when that count is
     * empty or "0".
     */
    @ViewInject(R.id.view_stay_consult)
    private MyMenuView viewConsult;
    @ViewInject(R.id.view_return_cash)
    private MyMenuView viewReturnCash;
    /**
     * Its badge shows the pending-feedback count, hidden when empty or "0".
     */
    @ViewInject(R.id.view_stay_feedback)
    private MyMenuView viewStayFeedback;
    @ViewInject(R.id.view_muggle_coupons)
    private MyStripMenuView viewCoupons;
    @ViewInject(R.id.view_answer)
    private MyStripMenuView viewAnswer;
    @ViewInject(R.id.view_muggle_question)
    private MyStripMenuView viewQuestion;
    /**
     * Shows the balance with a "¥" prefix whenever the server sends a non-empty balance, "0"
     * included.
     */
    @ViewInject(R.id.view_muggle_balance)
    private MyStripMenuView viewMuggleBalance;
    //tarot
    @ViewInject(R.id.include_tarot_menu)
    private View includeTarotMenu;
    @ViewInject(R.id.view_tarot_coupons)
    private MyStripMenuView viewTaotCoupons;
    @ViewInject(R.id.view_service_setting)
    private MyStripMenuView viewServiceSetting;
    /**
     * Shows user_integral as its extra text when that value is non-empty.
     */
    @ViewInject(R.id.view_tarot_coin)
    private MyStripMenuView viewTarotCoin;
    /**
     * Unlike the ordinary balance entry, this one is filled only when the balance is non-empty and
     * not "0".
     */
    @ViewInject(R.id.view_tarot_balance)
    private MyStripMenuView viewTarotBalance;

    @ViewInject(R.id.view_matten)
    private MyStripMenuView viewMAtten;
    @ViewInject(R.id.view_tatten)
    private MyStripMenuView viewTAtten;

    @ViewInject(R.id.btn_become_tarot)
    private Button btnBecomeTarot;
    @ViewInject(R.id.sdv_personal_top_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.rlayout_speek)
    private MyStripMenuView rlayoutSpeek;
    @ViewInject(R.id.rlayout_setting)
    private MyStripMenuView rlayoutSetting;
    /**
     * Made INVISIBLE, so it keeps its space, for every user type other than "2".
     */
    @ViewInject(R.id.tv_preview_home)
    private TextView tvPreviewHome;
    @ViewInject(R.id.tv_personal_name)
    private TextView tvName;
    @ViewInject(R.id.tv_personal_sign)
    private TextView tvSign;
    @ViewInject(R.id.llayout_me_personal_data)
    private LinearLayout llayoutPersonalData;



    @ViewInject(R.id.view_tmiddle_bg)
    private View mViewBgMiddle;
    @ViewInject(R.id.rlayout_become_tarot)
    private LinearLayout rlayoutBecomeTatot;
    @ViewInject(R.id.tv_all_order)
    private TextView tvAllOrder;
    @ViewInject(R.id.tv_tarot_vstate)
    private TextView tvTarotVState;
    @ViewInject(R.id.img_tarot_vstate)
    private ImageView imgTarotVState;
    @ViewInject(R.id.tv_sign_tarot)
    private TextView tvSignTarot;



    private RequestParams getUrlParams;
    private PersonalInfo personalInfo;
    /**
     * Tarot verification state; it starts as "0" and falls back to "0" when the server sends an
     * empty state.
     */
    private String verifyState = "0";
    private String reject = "";

    private boolean isFirstEnter = true;
    /**
     * Last avatar URI given to sdvHead. showDatas compares against it so the image is reset only
     * when the URI changes; because it starts empty, an empty URI from the server is never loaded.
     */
    private String oldImageUri = "";

    /**
     * Left empty: this fragment loads its data from onResume and from the refresh listener.
     */
    @Override
    protected void loadDatas() {

    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * Sets the type-specific layout once; after that, each pull-down calls loadPersonalData again.
     */
    @Override
    protected void initParams() {
        showUIByUserType();
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPersonalData();
            }
        });
    }

    private void showUIByUserType() {
        // User type "2" gets the tarot menu, the tarot label and a "pending acceptance" confirm
        // entry. Any other type, for example "1", gets the ordinary menu, a "pending payment"
        // entry and a hidden home-preview link.
        L.e("meFragment usertype = " + SharedPrefrencesUtil.instance().getUserType());
        //占星师
        if (SharedPrefrencesUtil.instance().getUserType().equals("2")) {
            tvSignTarot.setVisibility(View.VISIBLE);
            includeTarotMenu.setVisibility(View.VISIBLE);
            includeMuggleMenu.setVisibility(View.GONE);
            viewConfirm.setTvName("待接单");
            viewConfirm.setTvImg(R.mipmap.ic_stay_confirm);
        } else {
            tvSignTarot.setVisibility(View.GONE);
            includeTarotMenu.setVisibility(View.GONE);
            includeMuggleMenu.setVisibility(View.VISIBLE);
            viewConfirm.setTvName("待付款");
            viewConfirm.setTvImg(R.mipmap.icon_stay_pay);
            //非占星师不显示预览首页
            tvPreviewHome.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refetches on every resume, so counters and balance show changes made in screens opened from
     * here. Page tracking starts here and is paired with onPageEnd in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPersonalData();
        MobclickAgent.onPageStart("MeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }


    /**
     * Posts with the stored token. When parseErrCode yields null, or the fragment has no activity
     * any more, the screen and every cached copy stay as they were.
     */
    private void loadPersonalData() {
        isFirstEnter = false;
        RequestParams requestParams = new RequestParams("https://app.server.example/index.php/Api/Personal/getPersonalInfo");
        RequestUtil.requestPostWithToken(requestParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // Stops the pull-down spinner whether this fetch came from a refresh or from
                // onResume.
                mRefreshLayout.finishRefresh();
                String data = ErrCodeParser.parseErrCode(result);
                // getActivity() is checked because the reply can arrive after the fragment is
                // detached. The cast below also requires the host to be MainActivity.
                if (data != null && getActivity() != null) {
                    personalInfo = JSON.parseObject(data, PersonalInfo.class);
                    // The avatar is saved to preferences so MyCoinFragment can show it without its
                    // own profile fetch.
                    SharedPrefrencesUtil.instance().setAvatar(personalInfo.getUser_headimg());
                    showDatas(personalInfo);
                    ((MainActivity)getActivity()).setPersonalInfo(personalInfo);
                    NovaApplication.getInstance().setMyInfo(personalInfo);
                    // Cached under the key "personalinfo".
                    ACache.get(getActivity()).put("personalinfo", personalInfo);
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 占星师验证状态获取
     */
    private void requestTarotVerifyState() {
        // Does nothing without a stored uid; the uid is sent as a body parameter, without the
        // token.
        if (TextUtils.isEmpty(SharedPrefrencesUtil.instance().getUid())) {
            return;
        }
        RequestParams params = new RequestParams("http://app.server.example/index.php/Api/index/tarotVerifyState");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                if (data != null) {
                    // Reads "state" from the returned data object; a missing or empty value
                    // becomes "0".
                    verifyState = JSON.parseObject(data).getString("state");
                    if (TextUtils.isEmpty(verifyState)) {
                        verifyState = "0";
                    }
                    // Updates the state on both the fragment's PersonalInfo and the one held by
                    // the application object.
                    personalInfo.setState(verifyState);
                    NovaApplication.getInstance().getMyInfo().setState(verifyState);
                }
            }
        });
    }

    /**
     * Fills the header and counters from one PersonalInfo. An empty signature is replaced by a
     * fixed placeholder line. Each extra-text entry is set only when its value passes its check
     * and has no else branch, so a value that comes back empty leaves the earlier text on screen.
     */
    private void showDatas(PersonalInfo personalInfo) {
        tvName.setText(personalInfo.getUser_nickname());
        if (personalInfo.getUser_signal().equals("")) {
            tvSign.setText("此人很懒，什么都没有留下.");
        } else {
            tvSign.setText(personalInfo.getUser_signal());
        }
        // Example: if the server sends the same head image URI as last time, setImageURI is
        // skipped and the image is not reloaded.
        if (!oldImageUri.equals(personalInfo.getUser_headimg())) {
            sdvHead.setImageURI(Uri.parse(personalInfo.getUser_headimg()));
            oldImageUri = personalInfo.getUser_headimg();
        }
        if (!TextUtils.isEmpty(personalInfo.getUser_integral())) {
            viewTarotCoin.setAdditionText(personalInfo.getUser_integral());
        }

        if (!TextUtils.isEmpty(personalInfo.getUser_balance())) {
            // Example: balance "20.00" is shown as "¥20.00".
            viewMuggleBalance.setAdditionText("¥" + personalInfo.getUser_balance());
        }


        //待咨询
        if (TextUtils.isEmpty(personalInfo.getUnconsultnum()) || personalInfo.getUnconsultnum().equals("0")) {
            // Example: unconsultnum "2" shows a badge of "2", while "" or "0" hides it. The two
            // badges below follow the same rule.
            viewConsult.setUnreadGone();
        } else {
            viewConsult.setUnreadText(personalInfo.getUnconsultnum());
        }

        //待付款，待接单
        if (TextUtils.isEmpty(personalInfo.getUnpaynum()) || personalInfo.getUnpaynum().equals("0")) {
            // Uses unpaynum for both user types, whichever label showUIByUserType gave this entry.
            viewConfirm.setUnreadGone();
        } else {
            viewConfirm.setUnreadText(personalInfo.getUnpaynum());
        }

        //待评价
        if (TextUtils.isEmpty(personalInfo.getUnfeedbacknum()) || personalInfo.getUnfeedbacknum().equals("0")) {
            viewStayFeedback.setUnreadGone();
        } else {
            viewStayFeedback.setUnreadText(personalInfo.getUnfeedbacknum());
        }

        if ( !TextUtils.isEmpty(personalInfo.getUser_balance()) && !"0".equals(personalInfo.getUser_balance()) ) {
            viewTarotBalance.setAdditionText("¥" + personalInfo.getUser_balance());
        }

    }


    /**
     * Clicks on each listed id arrive here and are dispatched by view id. A new entry needs both
     * its id in this list and a case in the switch.
     */
    @Event({R.id.rlayout_setting, R.id.llayout_me_personal_data,
            R.id.tv_preview_home, R.id.tv_all_order,
            R.id.rlayout_speek, R.id.view_stay_confirm,
            R.id.view_stay_feedback, R.id.view_stay_consult,
            R.id.btn_become_tarot, R.id.rlayout_become_tarot,
            R.id.view_service_setting, R.id.view_answer,
            R.id.view_muggle_question, R.id.view_return_cash,
            R.id.view_muggle_coupons, R.id.view_tarot_coupons,
            R.id.view_my_points, R.id.view_matten,
            R.id.view_tatten,R.id.view_muggle_balance,
            R.id.view_tarot_balance, R.id.view_tarot_coin})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.view_my_points:
                startActivity(new Intent(getActivity(), MyPointsActivity.class));
                break;
            case R.id.rlayout_setting:
                // personalInfo is still null here if no fetch has succeeded yet.
                SettingActivity.actionStart(getActivity(),personalInfo);
                break;
            case R.id.view_muggle_coupons:
            case R.id.view_tarot_coupons:
                MyCouponsActivity.actionStart(getActivity());
                break;
            case R.id.llayout_me_personal_data:
                PersonalDataActivity.actionStart(getActivity(), this.personalInfo);
                break;
            case R.id.view_matten:
                AttentionFansActivity.actionStart(getActivity(),"0");
                break;
            case R.id.view_tatten:
                AttentionFansActivity.actionStart(getActivity(),"0");
                break;
            case R.id.tv_preview_home:
                //占星师
                if (SharedPrefrencesUtil.instance().getUserType().equals("2")) {
                    // Tarot users open the tarot home page for their own uid; other users open the
                    // personal home page with their type and uid.
                    TarotHomePageActivity.actionStart(getActivity(),SharedPrefrencesUtil.instance().getUid());
                    //其他用户
                } else {
                    PersonalHomepageActivity.actionStart(getActivity(),SharedPrefrencesUtil.instance().getUserType(),SharedPrefrencesUtil.instance().getUid());
                }
                break;
            case R.id.rlayout_speek:
                SpeekActivity.actionStart(getActivity());

                break;
            case R.id.view_stay_confirm:
            case R.id.view_stay_feedback:
            case R.id.view_stay_consult:
            case R.id.tv_all_order:
                // Each entry opens the order list at a fixed tab: all orders 0, pending confirm 1,
                // pending consult 2, pending feedback 3. The return-cash entry further down uses
                // 4.
                if (view.getId() == R.id.tv_all_order) {
                    OrderManagerActivity.actionStart(getActivity(), 0);
                } else if (view.getId() == R.id.view_stay_confirm) {
                    OrderManagerActivity.actionStart(getActivity(), 1);
                } else if (view.getId() == R.id.view_stay_consult) {
                    OrderManagerActivity.actionStart(getActivity(), 2);
                } else if (view.getId() == R.id.view_stay_feedback) {
                    OrderManagerActivity.actionStart(getActivity(), 3);
                }
                break;
            case R.id.btn_become_tarot:
                // This button acts only once a profile fetch has succeeded, while
                // rlayout_become_tarot below opens the audit screen either way.
                if (personalInfo != null) {
                    startActivity(new Intent(getActivity(), TarotAuditActivity.class));
                }
                break;
            case R.id.rlayout_become_tarot:
                startActivity(new Intent(getActivity(), TarotAuditActivity.class));
                break;
                //占星师工作室
            case R.id.view_service_setting:
                WorkRoomActivity.actionStart(getActivity());
                break;
            case R.id.view_answer:
            // The answer entry and the question entry open the same list screen.
            case R.id.view_muggle_question:
                QuestionListActivity1.actionStart(getActivity());
                break;
            case R.id.view_return_cash:
                OrderManagerActivity.actionStart(getActivity(), 4);
                break;
            case R.id.view_muggle_balance:
            // Both balance entries, the ordinary one and the tarot one, open the same balance
            // screen.
            case R.id.view_tarot_balance:
                MyBalanceActivity.actionStart(getActivity());
                break;
        }
    }


}
