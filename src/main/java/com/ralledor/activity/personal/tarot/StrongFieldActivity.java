/*
 * Edits the user's profile tags, picked from a server list of hot tags, and saves them as one
 * comma-joined string. initParams builds the three request objects and wires tag taps; loadDatas
 * then requests the hot tags, shows tags passed in under "mytags", and requests the user's own
 * tags, which replace the shown ones when the server returns any. Taps on hot tags add to myTags
 * (at most five, no duplicates) and taps on own tags remove; these set isDataChange, which decides
 * whether Save posts and whether leaving asks first. A successful save returns myTags with
 * RESULT_STRONG_FIELD.
 */
package com.ralledor.activity.personal.tarot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_strong_field)
public class StrongFieldActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvSave;
    @ViewInject(R.id.tag_strongfield_mylabel)
    private TagCloudView tagMyLabel;
    @ViewInject(R.id.tag_strongfield_hotlabel)
    private TagCloudView tagHotLabel;
    /**
     * Working tag list shown in tagMyLabel and sent on save; loadDatas replaces it with the intent
     * list, and the callbacks read the field when they run, so they see the current list.
     */
    private ArrayList<String> myTags = new ArrayList<>();
    /**
     * Set only by user edits, never by loaded data, so tags that arrive from the intent or server
     * alone do not make Save post or make leaving prompt.
     */
    private boolean isDataChange = false;

    /**
     * Filled by getHotLabelCallback; hot-tag tap positions index this list, and it stays empty
     * until that response has been handled.
     */
    private List<String> hotTags = new ArrayList<>();

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("标签");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("保存");
        // The request objects must exist before loadDatas posts them, so initParams has to run
        // first.
        initRequestParams();
        setTagItemClick();
    }

    Callback.CommonCallback<String> getHotLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {

            String status = ErrCodeParser.parseErrCode(result);
            // A null from ErrCodeParser leaves the hot tags empty, and an empty "system_label"
            // string also skips parsing.
            if (status != null) {

                JSONObject obj = JSONObject.parseObject(status);
                String hotLabel = obj.getString("system_label");
                if (!"".equals(hotLabel)) {
                    // The value is read as a JSON array of strings; for example ["a","b"] becomes
                    // two hot tags.
                    hotTags = JSON.parseArray(hotLabel, String.class);
                    tagHotLabel.setTags(hotTags);
                }

            }
        }
    };
    Callback.CommonCallback<String> getOwnLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {

            String labelStr = ErrCodeParser.parseErrCode(result);
            if (labelStr != null) {
                JSONObject obj = JSONObject.parseObject(labelStr);
                String labels = obj.getString("labels");
                if (!"".equals(labels)) {
                    List<String> list = JSON.parseArray(labels, String.class);
                    // Server tags replace the contents in place with clear and addAll, keeping the
                    // same list object; an empty server list leaves the intent tags as they were.
                    if (list != null && list.size() > 0) {
                        myTags.clear();
                        myTags.addAll(list);
                        updateSaveBtn();
                    }

                    // 将个人标签数据填充TagView
                    L.e("getOwnLabelCallback  myTags = " + myTags);


                    // Redraws in either case, so the cloud shows whatever myTags ended up holding.
                    tagMyLabel.setTags(myTags);
                }
            }
        }
    };

    @Override
    protected void loadDatas() {

        // Tags from the intent are shown right after this call; the own-tag response later
        // overrides them when it is non-empty.
        RequestUtil.requestPost(getHotLabelParams, getHotLabelCallback);

        // A missing extra gives null, which is replaced by an empty list so later size, contains
        // and add calls have a list to work on.
        myTags = getIntent().getStringArrayListExtra("mytags");
        if (myTags == null) {
            myTags = new ArrayList<>();
        }
        tagMyLabel.setTags(myTags);
        updateSaveBtn();

        RequestUtil.requestPost(getOwnLabelParams, getOwnLabelCallback);

    }

    // 点击labeltagview的标签所要做的动作
    private void setTagItemClick() {
        tagMyLabel.setOnTagClickListener(new TagCloudView.OnTagClickListener() {

            @Override
            public void onTagClick(int position) {

                // Compares each entry with the one at the tapped position; every match is removed,
                // then the cloud is redrawn, the change flag is set and the Save button is
                // refreshed.
                for (int i = 0; i < myTags.size(); i++) {
                    if (myTags.get(position).equals(myTags.get(i))) {
                        myTags.remove(i);
                        tagMyLabel.setTags(myTags);
                        isDataChange = true;
                        updateSaveBtn();
                    }
                }

            }
        });

        tagHotLabel.setOnTagClickListener(new TagCloudView.OnTagClickListener() {

            @Override
            public void onTagClick(int position) {
                // The cap is checked before duplicates: with five tags already, any tap only shows
                // the limit toast, so a sixth tag never comes from here.
                if (myTags.size() >= 5) {
                    ToastMaker.showShortToast("最多只能选择5个标签^_^");
                    return;
                } else if (myTags.contains(hotTags.get(position))) {
                    ToastMaker.showShortToast("请不要重复选择^_^");
                    return;
                }
                // The added tag is shown at once and marks the data changed; nothing is sent until
                // Save.
                myTags.add(hotTags.get(position));
                tagMyLabel.setTags(myTags);

                isDataChange = true;
                updateSaveBtn();
            }
        });

    }

    private void updateSaveBtn() {
        // Save is clickable and dark only while at least one tag exists; an empty list greys it
        // out whatever isDataChange says.
        boolean isEnable = !myTags.isEmpty();
        tvSave.setClickable(isEnable);
        tvSave.setTextColor(isEnable ? getResources().getColor(R.color.font_color_gray_3)
                : getResources().getColor(R.color.font_color_gray_9));
    }

    private RequestParams getOwnLabelParams;
    private RequestParams getHotLabelParams;
    private RequestParams addLabelParams;

    /**
     * Own tags are fetched by the user's uid alone, the hot-tag request carries no parameters, and
     * the add request gets its parameters in saveLabels on each save.
     */
    private void initRequestParams() { // 处理获取个人标签
        getOwnLabelParams = new RequestParams("http://app.example/index.php/Api/HomePage/getTarotLabel");
        getOwnLabelParams.addBodyParameter("tarotuid", SharedPrefrencesUtil.instance().getUid());
        // 处理获取热门标签
        getHotLabelParams = new RequestParams("http://app.example/index.php/Api/HomePage/getSystemLabel");
        // 处理添加新标签
        addLabelParams = new RequestParams("https://app.example/index.php/Api/Personal/addLabel");
    }

    @Event(value = {R.id.img_top_back, R.id.tv_top_right})
    private void viewsOnClick(View v) {

        switch (v.getId()) {
            case R.id.img_top_back:
                showDialog();
                break;

            case R.id.tv_top_right:
                // With no user edit, Save just closes the screen without a result, even if tags
                // came from the intent or server.
                if (isDataChange) {
                    saveLabels();
                } else {
                    ToastMaker.showShortToast("没有作任何的更改噢^_^");
                    finish();
                }
                break;

            default:
                break;
        }

    }

    private void saveLabels() {
        // 点击保存标签
        // 处理添加标签请求
        String sendStr = "";
        // Every label is followed by a comma, so ["a","b"] is sent as "a,b," and an empty list
        // would give an empty string.
        for (String label : myTags) {
            sendStr += label + ",";
        }
        L.e("标签hahaha---" + sendStr);
        dialogLoading.show();
        // Clearing first keeps values from an earlier save attempt from piling up on the reused
        // request object.
        addLabelParams.clearParams();
        addLabelParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        addLabelParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        addLabelParams.addParameter("label", sendStr);

        RequestUtil.requestPost(addLabelParams, new RequestCallback() {

            @Override
            public void onRequestSuccess(String result) {

                String status = ErrCodeParser.parseErrCode(result);
                // Only a non-null parse result counts as saved; the caller then receives the full
                // current list under "mytags", and the loading dialog is dismissed either way.
                if (status != null) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("mytags", myTags);
                    setResult(EditTarotHomePageInfoActivity.RESULT_STRONG_FIELD, intent);
                    ToastMaker.showShortToast("已成功保存");
                    finish();
                }
                dialogLoading.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    private void showDialog() {
        // With no tags, the prompt's positive button only dismisses it, leaving the user on this
        // screen, and its negative button leaves without saving.
        if (myTags.isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("选择你的个人标签获得更多曝光哦")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Instrumented
                        public void onClick(DialogInterface dialog, int whichButton) {
                            VdsAgent.onClick(this, dialog, whichButton);
                            finish();
                        }
                    }).create();
            VdsAgent.showDialog(dialog);
            // getButton is called after the show call, since AlertDialog creates its buttons only
            // when shown; the positive button is then recolored.
            Button positiveButton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.font_color_purple)); // 设置文字颜色
        } else {
            // With tags but no edit the screen closes silently; otherwise it asks, where
            // confirming runs saveLabels and declining finishes without a result.
            if (!isDataChange) {
                finish();
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("是否保存你的标签")
                    .setPositiveButton("确认保存", new DialogInterface.OnClickListener() {
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            saveLabels();
                        }
                    }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Instrumented
                        public void onClick(DialogInterface dialog, int whichButton) {
                            VdsAgent.onClick(this, dialog, whichButton);
                            finish();
                        }
                    }).create();
            VdsAgent.showDialog(dialog);
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.font_color_purple)); // 设置文字颜色
        }
    }

    /**
     * Shared by showAddLabelDialog's listeners, which close the dialog through this field; the
     * dialogs built in showDialog are separate locals of the same name.
     */
    private AlertDialog dialog;

    /**
     * Builds a custom dialog from dialog_add_label with a text field and two buttons; Cancel
     * closes it, and Add checks the trimmed text before closing it.
     */
    private void showAddLabelDialog() {
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_label, null);
        final EditText edtLabel = (EditText) view.findViewById(R.id.edt_add_label);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_addlabel_cancel);

        TextView tvAddLabel = (TextView) view.findViewById(R.id.tv_dialog_addlabel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
            }
        });

        tvAddLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Blank text and a tag already in myTags are rejected with a toast; otherwise the
                // trimmed text is added, the cloud redrawn and the change flag set, and the dialog
                // closes in every case.
                if (TextUtils.isEmpty(edtLabel.getText().toString().trim())) {
                    ToastMaker.showShortToast("标签不能为空^_^");
                } else if (myTags.contains(edtLabel.getText().toString().trim())) {
                    ToastMaker.showShortToast("请不要输入重复标签喔^_^");
                } else {
                    myTags.add(edtLabel.getText().toString().trim());
                    tagMyLabel.setTags(myTags);
                    isDataChange = true;
                }
                dialog.cancel();
            }
        });
        dialog.setView(view);
        VdsAgent.showDialog(dialog);
    }

}
