/*
 * Edits or creates a tarot consultation service. It fetches the editable data for the given
 * service id and fills three lists: a horizontal classification menu, a wrapping tag list for the
 * chosen classification, and a vertical list of consultation types with prices. The service name
 * field is filled from the same data. Picking a classification swaps the tag list through
 * changeTagList. "完成" builds a request from the adapters' selections, validates it, and posts it;
 * success finishes the screen, otherwise the server message is shown. mEditServiceBean holds the
 * fetched data, and both tag switching and submitting read from it.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.SelectServiceClassifyAdapter;
import com.ralledor.adapter.SelectServiceTagAdapter;
import com.ralledor.adapter.SelectServiceTypeAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.NBaseActivity;
import com.ralledor.common.ResultCode;
import com.ralledor.entity.EditServiceBean;
import com.ralledor.entity.ServiceClassifyBean;
import com.ralledor.entity.ServiceTagBean;
import com.ralledor.entity.ServiceTypeBean;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @主页面 - 编辑/添加塔罗咨询服务
 */
public class EditConsultServiceActivity extends NBaseActivity {

    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.tv_top_right_rule)
    TextView mTvSave;

    @BindView(R.id.recy_service_classify)
    RecyclerView mRecyClassify;//分类菜单

    @BindView(R.id.recy_service_type)
    RecyclerView mRecyServiceType;//咨询类型
    @BindView(R.id.recy_service_tag)
    RecyclerView mRecyTag;//分类菜单对应的标签

    @BindView(R.id.et_service_name)
    EditText mEtServiceName;//服务名称

    /**
     * Stays 0 when the launching intent has no "serviceId" extra; submit then leaves service_id
     * out of the request.
     */
    private int mServiceId;//编辑时对应的服务id
    private SelectServiceClassifyAdapter mClassifyAdapter;//分类适配器
    /**
     * Tag list shown for the current classification, replaced in place on each classification
     * change so the tag adapter keeps the same list object.
     */
    private List<ServiceTagBean> mCurrentTagList = new ArrayList<>();
    private SelectServiceTagAdapter mTagAdapter;

    private List<ServiceClassifyBean> mServiceClassifyList = new ArrayList<>();
    private List<ServiceTypeBean> mServiceTypeList = new ArrayList<>();

    /**
     * Null until getEditInfo succeeds; submit returns without doing anything while it is null.
     */
    private EditServiceBean mEditServiceBean;
    private SelectServiceTypeAdapter mTypeAdapter;

    public static void actionStart(Context context, int serviceId) {
        Intent intent = new Intent(context, EditConsultServiceActivity.class);
        intent.putExtra("serviceId", serviceId);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_consult_service;
    }

    @Override
    protected void initView() {

        mServiceId = getIntent().getIntExtra("serviceId", 0);
        mTvTopTitle.setText("编辑咨询服务");
        mTvSave.setText("完成");
        mTvSave.setVisibility(View.VISIBLE);

        // Classification list scrolls horizontally with spacing. Its select listener swaps the tag
        // list for the tapped position.
        mRecyClassify.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyClassify.addItemDecoration(new SpaceItemDecoration(this, 1, 16));
        mClassifyAdapter = new SelectServiceClassifyAdapter(this, mServiceClassifyList);
        mRecyClassify.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setOnClassifySelectListener(new SelectServiceClassifyAdapter.OnClassifySelectListener() {
            @Override
            public void onClassifySelect(int position) {
                changeTagList(position);
            }
        });

        // Tags are laid out in rows that wrap onto new lines instead of scrolling in one
        // direction.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mRecyTag.setLayoutManager(flexboxLayoutManager);
        mTagAdapter = new SelectServiceTagAdapter(this, mCurrentTagList);
        mRecyTag.setAdapter(mTagAdapter);

        mRecyServiceType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyServiceType.addItemDecoration(new SpaceItemDecoration(this, 2, 16));
        mTypeAdapter = new SelectServiceTypeAdapter(this, mServiceTypeList);
        mRecyServiceType.setAdapter(mTypeAdapter);
        mRecyServiceType.setNestedScrollingEnabled(false);

        // Requested only after all three adapters exist, because initData notifies each of them
        // when the reply arrives.
        getEditInfo();
    }

    /**
     * 更换分类的同时更换标签列表
     *
     * @param focusPosition
     */
    private void changeTagList(int focusPosition) {
        mTagAdapter.clearSelectedItemArray();//清空已选标签
        List<ServiceTagBean> tagBeanList = mEditServiceBean.getService_classify().get(focusPosition).getService_tag();
        mCurrentTagList.clear();
        mCurrentTagList.addAll(tagBeanList);
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * 获取服务编辑信息
     */
    private void getEditInfo() {
        // GET with uid and service_id, which is 0 when no id was passed in.
        RequestParams requestParams = new RequestParams("https://api.server.example/v4/tarot/service");
        requestParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        requestParams.addParameter("service_id", mServiceId);
        RequestUtil.nRequestGet(requestParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // When parseErrCode returns null, nothing is populated and mEditServiceBean stays
                // null, so the save button has no effect.
                String json = ErrCodeParser.parseErrCode(result);
                if (json != null) {
                    mEditServiceBean = JSONObject.parseObject(json, EditServiceBean.class);
                    initData();
                }
            }
        });
    }

    private void initData() {
        //分类标签
        List<ServiceClassifyBean> serviceClassifyBeanList = mEditServiceBean.getService_classify();
        mServiceClassifyList.clear();
        mServiceClassifyList.addAll(serviceClassifyBeanList);
        int selectIndex = 0;
        for (int i = 0; i < mServiceClassifyList.size(); i++) {
            if (mServiceClassifyList.get(i).isSelected()) {
                selectIndex = i;
            }
        }
        mClassifyAdapter.setCurrentSelectIndex(selectIndex);
        mClassifyAdapter.notifyDataSetChanged();
        changeTagList(selectIndex);

        //咨询方式
        List<ServiceTypeBean> serviceTypeBeanList = mEditServiceBean.getService_type();
        mServiceTypeList.clear();
        mServiceTypeList.addAll(serviceTypeBeanList);
        mTypeAdapter.notifyDataSetChanged();

        mEtServiceName.setText(mEditServiceBean.getService_name());
    }

    @OnClick({R.id.img_top_back, R.id.tv_top_right_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                showBackDialog();
                break;
            case R.id.tv_top_right_rule:
                submit();
                break;
        }
    }

    private void showBackDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("你的服务信息未保存，是否放弃保存？")
                .setPositiveButton("确认放弃", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).create();
        if (!(alertDialog instanceof AlertDialog)) {
            alertDialog.show();
        } else {
            VdsAgent.showDialog(alertDialog);
        }
    }

    private void submit() {
        if (mEditServiceBean == null) {
            return;
        }
        String serviceName = mEtServiceName.getText().toString();
        // classify_id comes from the adapter's current selection index into the fetched
        // classification list, so the two lists must share the same order.
        int classifyId = mEditServiceBean.getService_classify().get(mClassifyAdapter.getCurrentSelect()).getClassify_id();

        RequestParams requestParams = new RequestParams("https://api.server.example/v4/tarot/service");
        requestParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        // service_id is sent only for an existing service, that is, any non-zero id.
        if (mServiceId != 0) {
            requestParams.addParameter("service_id", mServiceId);
        }
        requestParams.addParameter("classify_id", classifyId);
        requestParams.addParameter("service_name", serviceName);
        // Tag ids and prices are sent as the strings the tag and type adapters build from their
        // current selections.
        requestParams.addParameter("tag_id", mTagAdapter.getSelectedItemIdStr());
        requestParams.addParameter("service_price", mTypeAdapter.getSelectedItemStr());

        L.printCollection(requestParams.getStringParams());

        // Validation runs after the request is built and logged; the loading dialog is shown only
        // once every check passes.
        if (!verifyData()) {
            return;
        }
        mDialogLoading.show();
        RequestUtil.nRequestPost(requestParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                mDialogLoading.dismiss();
                // The reply is read directly rather than through ErrCodeParser, so the server's
                // msg can be shown on failure. Success is errcode equal to ResultCode.SUCCESS's
                // index.
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errCode = jsonObject.getString("errcode");
                String msg = jsonObject.getString("msg");
                if (errCode.equals(ResultCode.SUCCESS.getIndex())) {
                    ToastMaker.showShortToast("保存成功");
                    EditConsultServiceActivity.this.finish();
                } else {
                    ToastMaker.showShortToast(msg);
                }
            }
        });
    }

    /**
     * Checks run in order: the name is not empty, at least one tag, at least one consultation
     * type, then each selected price within its inclusive min-max range. The first failure shows a
     * toast and returns false. A name of only spaces passes, since only an empty string is
     * rejected. A price of 60 with range 10 to 50 fails and names the type with its range.
     */
    private boolean verifyData() {
        if (TextUtils.isEmpty(mEtServiceName.getText().toString())) {
            ToastMaker.showShortToast("服务名称不能为空");
            return false;
        }
        if (mTagAdapter.getSelectedItemArray().isEmpty()) {
            ToastMaker.showShortToast("请至少选择一个标签");
            return false;
        }
        //判断报价合理性
        List<ServiceTypeBean> submitList = mTypeAdapter.getSelectedItemArray();
        if (submitList.isEmpty()) {
            ToastMaker.showShortToast("请选择咨询方式");
            return false;
        }
        for (int i = 0; i < submitList.size(); i++) {
            ServiceTypeBean serviceTypeBean = submitList.get(i);
            if (serviceTypeBean.getPrice() > serviceTypeBean.getMax_price() ||
                    serviceTypeBean.getPrice() < serviceTypeBean.getMin_price()) {
                ToastMaker.showLongToast(String.format("您在%s服务的定价区间为%s-%s",
                        serviceTypeBean.getType_name(), serviceTypeBean.getMin_price(), serviceTypeBean.getMax_price()));
                return false;
            }
        }
        return true;
    }
}
