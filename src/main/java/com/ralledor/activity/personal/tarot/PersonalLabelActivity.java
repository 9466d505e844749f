/*
 * Shows and edits the user's personal tag list, capped at five tags, and offers a second list of
 * suggested tags to pick from. loadDatas fetches both lists. Each callback replaces its list and
 * redraws its TagCloudView. Tapping an own tag removes it, while tapping a suggested tag or
 * confirming the input dialog adds one. Every edit changes myTags first and then posts the whole
 * list through addLabelRequest. The screen is redrawn only when the server accepts the list;
 * otherwise myTags is reset from the last accepted copy in savedTags.
 */
package com.ralledor.activity.personal.tarot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人主页添加标签界面
 */
@ContentView(R.layout.activity_personal_label)
@Deprecated
public class PersonalLabelActivity extends BaseActivity {
    /**
     * Kept as a field so the click listeners built in showAddLabelDialog can cancel it; each call
     * to that method replaces it with a new dialog.
     */
    private AlertDialog dialog;

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tag_personal_mylabel)
    private TagCloudView tagMyLabel;
    @ViewInject(R.id.tag_personal_hotlabel)
    private TagCloudView tagHotLabel;
    @ViewInject(R.id.tv_label_add)
    private TextView tvAddLabel;

    /**
     * Created once in initRequestParams; addLabelParams is cleared and refilled before each save,
     * so no earlier values carry over.
     */
    private RequestParams getOwnLabelParams;
    private RequestParams getHotLabelParams;
    private RequestParams addLabelParams;

    /**
     * myTags is the working list, changed before each save; hotTags holds the suggested tags in
     * display order, so a click position indexes into it; savedTags is the last list the server
     * accepted, used for rollback.
     */
    private List<String> myTags = new ArrayList<>();
    private List<String> hotTags = new ArrayList<>();
    private List<String> savedTags = new ArrayList<>();

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("个人标签");
        // Must run before any request is posted, because the request fields stay null until this
        // call creates them.
        initRequestParams();
        setTagItemClick();
    }

    private void setTagItemClick() {
        tagMyLabel.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos) {
                // Each entry equal to the tapped tag is removed from myTags, and a save is posted
                // for each removal.
                for (int i = 0;i < myTags.size();i++) {
                    if (myTags.get(pos).equals(myTags.get(i))) {
                        myTags.remove(i);
                        addLabelRequest();
                    }
                }
            }
        });
        tagHotLabel.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int pos) {
                // The five-tag cap is checked before duplicates; for example, with four tags and
                // an unused suggestion, the suggestion is appended to make five and then saved.
                if (myTags.size() >= 5) {
                    ToastMaker.showShortToast("最多只能选择5个标签^_^");
                }
                else if (myTags.contains(hotTags.get(pos))) {
                    ToastMaker.showShortToast("请不要重复选择^_^");
                }
                else {
                    myTags.add(hotTags.get(pos));
                    addLabelRequest();
                }
            }
        });
    }

    private void initRequestParams() {
        getOwnLabelParams = new RequestParams("http://app.service.example/index.php/Api/HomePage/getTarotLabel");
        // Only the own-label request carries the uid here; the save request gets uid and token in
        // addLabelRequest.
        getOwnLabelParams.addBodyParameter("tarotuid", SharedPrefrencesUtil.instance().getUid());
        getHotLabelParams = new RequestParams("http://app.service.example/index.php/Api/HomePage/getSystemLabel");
        addLabelParams = new RequestParams("https://app.service.example/index.php/Api/Personal/addLabel");
    }
    @Override
    protected void loadDatas() {
        // The two requests are asynchronous and independent, so either list may arrive first; each
        // callback fills only its own view.
        RequestUtil.requestPost(getHotLabelParams, getHotLabelCallback);
        RequestUtil.requestPost(getOwnLabelParams, getOwnLabelCallback);
    }

    @Event({R.id.img_top_back, R.id.tv_label_add})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_label_add:
                // The same cap as for suggested tags, checked before the dialog opens, so the
                // dialog cannot push the list past five.
                if (myTags.size() >= 5) {
                    ToastMaker.showShortToast("最多只能添加5个标签");
                }
                else {
                    showAddLabelDialog();
                }
                break;
        }
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PersonalLabelActivity.class));
    }

    private void showAddLabelDialog() {
        dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(PersonalLabelActivity.this).inflate(R.layout.dialog_add_label, null);
        final EditText edtLabel = (EditText) dialogView.findViewById(R.id.edt_add_label);
        TextView tvDialogAdd = (TextView) dialogView.findViewById(R.id.tv_dialog_addlabel);
        TextView tvDialogCancel = (TextView) dialogView.findViewById(R.id.tv_dialog_addlabel_cancel);

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
            }
        });

        tvDialogAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Input is trimmed before every check and before it is added, so " love " is
                // stored as "love" and counts as a duplicate of an existing "love"; the dialog
                // closes in every branch.
                if (TextUtils.isEmpty(edtLabel.getText().toString().trim())) {
                    ToastMaker.showShortToast("标签不能为空^_^");
                }
                else if (myTags.contains(edtLabel.getText().toString().trim())) {
                    ToastMaker.showShortToast("请不要输入重复标签喔^_^");
                }
                else {
                    myTags.add(edtLabel.getText().toString().trim());
                    addLabelRequest();
                }
                dialog.cancel();
            }
        });
        dialog.setView(dialogView);
        VdsAgent.showDialog(dialog);
    }

    /**
     * 获取服务器用户的标签
     */
    CommonCallback<String> getOwnLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data;
            // A non-null result from parseErrCode is the data payload. Its "labels" array replaces
            // myTags and is copied into savedTags, so a later rollback returns to the server's
            // list. An empty string leaves both lists unchanged.
            if ((data = ErrCodeParser.parseErrCode(result)) != null) {
                String labelJson = JSONObject.parseObject(data).getString("labels");
                if (!"".equals(labelJson)) {
                    myTags = JSON.parseArray(labelJson, String.class);
                    tagMyLabel.setTags(myTags);
                    savedTags = new ArrayList<>(myTags);
                }
            }
        }
    };


    /**
     *获取热门标签
     */
    CommonCallback<String> getHotLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data;
            if ((data = ErrCodeParser.parseErrCode(result)) != null) {
                // The "system_label" array replaces hotTags; positions in the redrawn view index
                // into this new list.
                String labelJson = JSONObject.parseObject(data).getString("system_label");
                if (!"".equals(labelJson)) {
                    hotTags = JSON.parseArray(labelJson, String.class);
                    tagHotLabel.setTags(hotTags);
                }
            }
        }
    };

    private void addLabelRequest() {
        // The labels value is made from List.toString with the brackets stripped: ["a", "b"] gives
        // "[a, b]", which becomes "a, b", and an empty list gives "".
        String requestLable = myTags.toString();
        addLabelParams.clearParams();
        addLabelParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        addLabelParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        addLabelParams.addParameter("labels", requestLable.substring(1, requestLable.length() - 1));
        addLabelParams.addParameter("android", 1);
        RequestUtil.requestPost(addLabelParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // On failure, myTags is reset from savedTags, which drops the change made before
                // the call; the view is redrawn only on success.
                if (ErrCodeParser.parseErrCode(result) != null) {
                    tagMyLabel.setTags(myTags);
                    savedTags = new ArrayList<>(myTags);
                }
                else {
                    myTags = new ArrayList<>(savedTags);
                }
            }
        });
    }
}
