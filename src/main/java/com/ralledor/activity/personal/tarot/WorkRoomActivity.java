/*
 * Builds the logged-in reader's studio screen from two GET requests. loadDatas fetches the profile
 * summary (avatar, name, last login, views, today's orders and income) once, and every onResume
 * reloads the service list. The service-list reply also carries the quick-consult state and the
 * maximum number of services. mServiceDataList is the same list object the adapter displays, and
 * the add-service limit is checked against its size. mConsultNow holds the last state the server
 * confirmed. The quick-consult toggle is reset to mConsultNow whenever a change is refused or
 * cancelled, and only a PUT response changes mConsultNow.
 */
package com.ralledor.activity.personal.tarot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.adapter.ServiceListAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NovaConstant;
import com.ralledor.entity.NTarotServiceBean;
import com.ralledor.entity.TarotHomePageInfoBean;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 塔罗师个人主页信息界面（工作室）
 */
@ContentView(R.layout.activity_work_room)
public class WorkRoomActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView mIvBack;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.iv_tarot_avatar)
    private CircleImageView mIvTarotAvatar;
    @ViewInject(R.id.tv_tarot_name)
    private TextView mTvTarotName;
    @ViewInject(R.id.tv_last_login_time)
    private TextView mTvLastLoginTime;
    @ViewInject(R.id.tv_view_count)
    private TextView mTvViewCount;
    @ViewInject(R.id.tv_today_order_count)
    private TextView mTvTodayOrderCount;
    @ViewInject(R.id.tv_today_income)
    private TextView mTodayIncome;
    @ViewInject(R.id.tv_edit_home_page)
    private TextView mTvEditHomePage;
    @ViewInject(R.id.tv_add_service)
    private TextView mTvAddService;
    @ViewInject(R.id.recy_service_list)
    private RecyclerView mRecyServiceList;
    @ViewInject(R.id.tb_quick_consult)
    private ToggleButton mTbQuickCounsult;
    @ViewInject(R.id.tv_service_count_desc)
    private TextView mTvMaxServiceCountDesc;

    private TarotHomePageInfoBean mInfoBean;
    /**
     * The adapter holds this same list instance, so updates clear and refill it in place and then
     * notify the adapter, rather than assigning a new list.
     */
    private List<NTarotServiceBean> mServiceDataList = new ArrayList<>();
    private ServiceListAdapter mServiceAdapter;

    /**
     * Read from the "flag" intent extra, default 0. When it is 1, the back button opens
     * MainActivity instead of finishing; actionStart sets no extra, so flag stays 0 on that path.
     */
    private int flag;
    /**
     * Starts at 5 and is replaced by max_service_count each time the service list loads.
     */
    private int mMaxServiaceCount = 5;//默认最多添加5个服务
    /**
     * Last confirmed quick-consult state, used to restore the toggle and to choose between
     * confirming and switching directly.
     */
    private boolean mConsultNow = false;//是否处于即刻咨询状态

    public static final int SET_RULE_SUCCESS = 1;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WorkRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("工作室");

        // getIntExtra falls back to 0 when the extra is absent.
        flag = getIntent().getIntExtra("flag", 0);

        mServiceAdapter = new ServiceListAdapter(mServiceDataList, NovaConstant.SERVICE_LIST_TYPE_WORK_ROOM);
        mRecyServiceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyServiceList.addItemDecoration(new SpaceItemDecoration(this, 2, 16));
        mRecyServiceList.setAdapter(mServiceAdapter);
        //禁用列表自身的嵌套滚动
        mRecyServiceList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadDatas() {
        getWorkRoomInfo();
    }

    @Override
    protected void onResume() {
        // The list is fetched on every resume, including the first, so services added or edited on
        // other screens show up when the user returns.
        super.onResume();
        //重新进入该界面获取最新服务列表数据
        getServiceList();
    }

    /**
     * 获取个人主页信息
     */
    private void getWorkRoomInfo() {
        // The loading dialog is dismissed as soon as the callback runs, before the payload is
        // checked.
        dialogLoading.show();
        RequestParams params = new RequestParams("https://api.tarot-service.example/v4/tarot/home");
        params.addParameter("tarot_uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.nRequestGet(params, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                dialogLoading.dismiss();
                String data = ErrCodeParser.parseErrCode(result);
                if (data != null) {
                    mInfoBean = JSON.parseObject(data, TarotHomePageInfoBean.class);
                    initData();
                }
            }
        });
    }

    /**
     * Fills the header from mInfoBean, so it runs only after a successful home-info parse. Counts
     * and money are inserted with %s, e.g. an order count of 3 shows as "3单".
     */
    private void initData() {
        //头像
        ImageLoader.load(this, mInfoBean.getAvatar(), mIvTarotAvatar);
        //昵称
        mTvTarotName.setText(mInfoBean.getNickname());
        //上次登录时间
        mTvLastLoginTime.setText(String.format("上次登录时间：%s", mInfoBean.getLogin_time()));
        //浏览量
        mTvViewCount.setText(String.valueOf(mInfoBean.getClick_count()));
        //今日订单数
        mTvTodayOrderCount.setText(String.format("%s单", mInfoBean.getToday_order_count()));
        //今日收益
        mTodayIncome.setText(String.format("%s元", mInfoBean.getToday_income()));
    }

    /**
     * 获取创建的服务列表
     */
    private void getServiceList() {
        RequestParams params = new RequestParams("https://api.tarot-service.example/v4/tarot/service_list");
        params.addParameter("tarot_uid", SharedPrefrencesUtil.instance().getUid());
        // type is sent as the fixed value 2.
        params.addParameter("type", 2);
        RequestUtil.nRequestGet(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                // TextUtils.isEmpty treats both null and "" as empty, so neither case changes the
                // list, the toggle or the limit.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObject = JSONObject.parseObject(data);
                    // The service_list array replaces the whole displayed list each time.
                    List<NTarotServiceBean> serviceDataList = JSONObject.parseArray(dataObject.getString("service_list"), NTarotServiceBean.class);
                    mServiceDataList.clear();
                    mServiceDataList.addAll(serviceDataList);
                    mServiceAdapter.notifyDataSetChanged();
                    //获取当前即刻咨询状态
                    int consultState = dataObject.getIntValue("nowconsult_state");
                    setUpConsultNow(consultState);
                    //获取最多可添加服务数量
                    int maxServiceCount = dataObject.getIntValue("max_service_count");
                    // fastjson's getIntValue returns 0 for a missing key. In that case the size
                    // check on add-service is true for any list size, so adding is refused.
                    mMaxServiaceCount = maxServiceCount;
                    String serviceCountDesc = String.format("您最多可开启%s个服务，开设服务代表您默认相关规则", maxServiceCount);
                    mTvMaxServiceCountDesc.setText(serviceCountDesc);
                }
            }

        });
    }

    /**
     * 根据即刻咨询状态设置开关
     */
    private void setUpConsultNow(int sateFla) {
        // Only 1 means on; any other value, including 0 from a missing field, turns quick consult
        // off.
        mConsultNow = sateFla == 1;
        mTbQuickCounsult.setChecked(mConsultNow);
    }

    @Event({R.id.img_top_back, R.id.tv_edit_home_page, R.id.tv_add_service, R.id.tb_quick_consult})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                // With flag 1 this screen opens MainActivity and does not call finish().
                if (flag == 1) {
                    MainActivity.actionStart(context);
                } else {
                    finish();
                }
                break;
            case R.id.tv_edit_home_page:
                EditTarotHomePageInfoActivity.actionStart(this);
                break;
            case R.id.tv_add_service:
                //等于最大值时禁止继续添加
                if (mServiceDataList.size() >= mMaxServiaceCount) {
                    ToastMaker.showShortToast(String.format("最多只能添加%s项服务", mMaxServiaceCount));
                } else {
                    EditConsultServiceActivity.actionStart(this, 0);
                }
                break;
            case R.id.tb_quick_consult:
                // The ToggleButton has already changed its checked state by the time the click
                // arrives. Resetting it to mConsultNow undoes that when there are no services yet.
                if (mServiceDataList.size() <= 0) {
                    ToastMaker.showShortToast("请先添加一项咨询服务");
                    mTbQuickCounsult.setChecked(mConsultNow);
                } else {
                    switchConsult();
                }
                break;
        }
    }

    /**
     * 切换即刻咨询开关
     * 关->开 弹出提示框
     * 开->关 直接请求更新
     */
    private void switchConsult() {
        // mConsultNow still holds the state from before the click, so false means the user is
        // trying to turn quick consult on.
        if (!mConsultNow) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.consulttime_title)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The PUT is sent only after the user confirms.
                            requestSwitchConsult();
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling puts the toggle back to the last confirmed state, because
                            // the click has already flipped it.
                            mTbQuickCounsult.setChecked(mConsultNow);

                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            // The positive button is recolored after show(), which is when the dialog's buttons
            // become available.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.bg_color_light_purple));
        } else {
            requestSwitchConsult();
        }
    }

    /**
     * 请求开启或关闭即刻咨询
     */
    private void requestSwitchConsult() {
        dialogLoading.show();
        // The PUT carries no parameters, so the resulting state comes only from now_state in the
        // response and is applied through setUpConsultNow.
        RequestParams params = new RequestParams("https://api.tarot-service.example/v4/tarot/now_consult_state");
        RequestUtil.requestPut(params, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                if (data != null) {
                    JSONObject object = JSONObject.parseObject(data);
                    int consultState = object.getIntValue("now_state");
                    setUpConsultNow(consultState);
                }
                // The loading dialog is dismissed whether or not the payload parsed; if it did
                // not, mConsultNow and the toggle are not reset here.
                dialogLoading.dismiss();
            }
        });
    }

}
