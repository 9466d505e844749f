/*
 * Lets the user keep up to five personal labels. Labels are picked from a hot-label cloud or typed
 * into a dialog, and are removed by tapping them in the user's own cloud. loadDatas posts two
 * independent requests, one for the hot labels and one for the user's own, and each callback fills
 * its own cloud. Every change edits myTags first and then posts the whole list through
 * addLabelRequest. savedTags keeps the last list the server accepted, so a rejected save rolls
 * myTags back to it.
 */
package com.ralledor.activity.personal;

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
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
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

@ContentView(R.layout.activity_personal_label)
public class PersonalLabelActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_label_add)
    private TextView tvAddLabel;
    @ViewInject(R.id.tag_personal_mylabel)
    private TagCloudView tagMyLabel;
    @ViewInject(R.id.tag_personal_hotlabel)
    private TagCloudView tagHotLabel;

    private RequestParams getHotLabelParams, getOwnLabelParams;
    /**
     * Reused for every save; addLabelRequest clears and refills it each time.
     */
    private RequestParams addLabelParams;
    private AlertDialog dialog;

    /**
     * Working list shown in the own-label cloud; it is changed before each save request and
     * reassigned from savedTags when the server rejects the save.
     */
    private List<String> myTags = new ArrayList<String>();
    /**
     * Copy of the last list loaded from or accepted by the server, used only to roll myTags back.
     */
    private List<String> savedTags = new ArrayList<String>();
    /**
     * System labels from the server; click positions in the hot cloud index this list.
     */
    private List<String> hotTags = new ArrayList<String>();

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("个人标签");
        initRequestParams();
        setTagItemClick();
    }

    /**
     * 标签点击事件
     */
    private void setTagItemClick() {
        tagMyLabel.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                //先取出被点击的标签,删除后position可能越界
                String clickedTag = myTags.get(position);
                // Walks backwards so that removing an element never shifts an index not yet
                // visited; every copy equal to the clicked tag is removed, and a save is posted
                // after each removal.
                for (int i = myTags.size()-1;i>=0;i--) {
                    if (clickedTag.equals(myTags.get(i))) {
                        myTags.remove(i);
                        addLabelRequest();
                    }
                }
            }
        });
        tagHotLabel.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The five-label cap is checked before the duplicate test, so a full list reports
                // the cap even for a tag that is already chosen.
                if (myTags.size() >= 5) {
                    ToastMaker.showShortToast("最多只能选择5个标签^_^");
                    return;
                }
                if (myTags.contains(hotTags.get(position))) {
                    ToastMaker.showShortToast("请不要重复选择^_^");
                    return;
                }
                // Added before the save; if the save fails, the callback restores myTags from
                // savedTags.
                myTags.add(hotTags.get(position));
                addLabelRequest();
            }
        });
    }

    private void initRequestParams() {
        // Own labels are looked up by the user's uid, sent as tarotuid; no parameters are added to
        // the hot-label request.
        getOwnLabelParams = new RequestParams("http://www.backend.example/index.php/Api/HomePage/getTarotLabel");
        getOwnLabelParams.addBodyParameter("tarotuid", SharedPrefrencesUtil.instance().getUid());
        getHotLabelParams = new RequestParams("http://www.backend.example/index.php/Api/HomePage/getSystemLabel");
        addLabelParams = new RequestParams("https://www.backend.example/index.php/Api/Personal/addLabel");
    }

    @Override
    protected void loadDatas() {
        // The two requests are independent and may complete in either order, since each callback
        // touches only its own cloud and lists.
        RequestUtil.requestPost(getHotLabelParams, getHotLabelCallback);
        RequestUtil.requestPost(getOwnLabelParams, getOwnLabelCallback);
    }

    /**
     * xUtils binds this method to clicks on both listed view ids.
     */
    @Event({R.id.img_top_back,R.id.tv_label_add})
    private void viewsOnClick(View v){
        switch (v.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_label_add:
                // Checked before the dialog opens, because the dialog's add button does no count
                // check of its own.
                if (myTags.size()>=5) {
                    ToastMaker.showShortToast("最多只能添加5个标签");
                    return;
                }
                showAddLabelDialog();
                break;
        }
    }

    /**
     * 启动activity
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalLabelActivity.class);
        context.startActivity(intent);
    }

    /**
     * 添加标签dialog
     */
    private void showAddLabelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each call builds a new dialog and stores it in the field so the button listeners can
        // cancel it.
        dialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_label, null);
        final EditText edtLabel = (EditText) view.findViewById(R.id.edt_add_label);
        TextView tvAddLabel = (TextView) view.findViewById(R.id.tv_dialog_addlabel);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_addlabel_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvAddLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty entry is rejected; in both branches the dialog closes below.
                if (TextUtils.isEmpty(edtLabel.getText().toString())){
                    ToastMaker.showShortToast("标签不能为空^_^");
                }else {
                    myTags.add(edtLabel.getText().toString());
                    addLabelRequest();
                }
                dialog.cancel();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    private void addLabelRequest(){
        // List.toString gives the bracketed, comma-and-space form. For example, two tags love and
        // career give [love, career], and cutting the brackets below sends love, career. An empty
        // list gives [] and sends an empty string.
        String tags = myTags.toString();
        // Clearing first keeps repeated saves from piling up duplicate uid, token and labels
        // entries.
        addLabelParams.clearParams();
        addLabelParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        addLabelParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        addLabelParams.addParameter("labels", tags.substring(1,tags.length()-1));
        addLabelParams.addParameter("android", 1);

        RequestUtil.requestPost(addLabelParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String addLabelResult = ErrCodeParser.parseErrCode(result);
                if (addLabelResult != null) {
                    // Success makes the new list the rollback point and redraws the own-label
                    // cloud.
                    savedTags = new ArrayList<String>(myTags);
                    tagMyLabel.setTags(myTags);
                }else {
                    // On failure the working list goes back to the last saved copy; the cloud was
                    // only redrawn on success, so it still shows that copy.
                    myTags = new ArrayList<String>(savedTags);
                }
            }
        });
    }


    /**
     * 获取自己标签的回调函数
     */
    Callback.CommonCallback<String> getOwnLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String ownLabelJson = ErrCodeParser.parseErrCode(result);
            if (ownLabelJson != null) {
                JSONObject object = JSONObject.parseObject(ownLabelJson);
                String ownLabels = object.getString("labels");
                // An empty labels string means the user has none, so the lists and the cloud stay
                // empty.
                if (!"".equals(ownLabels)) {
                    // labels holds a JSON array of strings; savedTags is seeded from it so the
                    // first save has a list to roll back to.
                    myTags = JSON.parseArray(ownLabels, String.class);
                    savedTags = new ArrayList<String>(myTags);
                    tagMyLabel.setTags(myTags);
                }

            }
        }
    };

    /**
     * 获取热门标签的回调函数
     */
    Callback.CommonCallback<String> getHotLabelCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String systemLabelJson = ErrCodeParser.parseErrCode(result);
            if (systemLabelJson != null) {
                JSONObject object = JSONObject.parseObject(systemLabelJson);
                String hotLabels = object.getString("system_label");
                // An empty system_label string leaves the hot cloud empty.
                if (!"".equals(hotLabels)) {
                    hotTags = JSON.parseArray(hotLabels, String.class);
                    tagHotLabel.setTags(hotTags);
                }
            }
        }
    };
}
