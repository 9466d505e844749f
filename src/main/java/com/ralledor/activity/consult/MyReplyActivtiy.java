/*
 * Lets the user write and post a reply to the evaluation of one order. The submit text in the
 * title bar starts disabled, and afterTextChanged enables it only while the trimmed input is
 * non-empty. Pressing it runs submit, which posts the order_sn and the trimmed text and closes the
 * page when the server reports state "1". The request object is created in initParams and the
 * order number is read in loadDatas, so both must have run before submit.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：回复评价，发表回复
 */
@ContentView(R.layout.activity_myreply)
public class MyReplyActivtiy extends BaseActivity implements TextWatcher{

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject((R.id.tv_top_title))
    private TextView tvTitle;
    @ViewInject((R.id.tv_top_right))
    private TextView tvRight;
    //输入框
    @ViewInject(R.id.edt_myreply)
    private EditText edtReply;
    //参数
    private RequestParams params;
    /**
     * Filled from the intent extra in loadDatas and stays empty until then.
     */
    private String order_sn = "";

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的评价");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setEnabled(false);
        tvRight.setText("提交");
        edtReply.addTextChangedListener(this);
        // Parameters are added only in submit, just before each post.
        params = new RequestParams("http://api.service.example/index.php/Api/Personal/tarotFeedbackSave");
    }

    @Override
    protected void loadDatas() {
        order_sn = getIntent().getStringExtra("order_sn");
    }

    /**
     * Handles both title-bar views through xUtils event injection instead of separate listeners.
     */
    @Event(value = {R.id.img_top_back,R.id.tv_top_right})
    private void viewsOnClick(View v){
        switch (v.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
              submit();
                break;
        }
    }


    /**
     * 提交
     */
    private void submit(){
        params.addParameter("order_sn",order_sn);
        // Trimmed so leading and trailing spaces are not sent; the button state means this is
        // non-empty whenever submit is pressed.
        params.addParameter("content",edtReply.getText().toString().trim());
        dialogLoading.show();
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String success) {
                String result = ErrCodeParser.parseErrCode(success);
                // On a null result or any state other than "1", the page stays open with the text
                // intact; only the dialog is dismissed.
                if(result != null){
                    String state = JSON.parseObject(result).getString("state");
                    if(state.equals("1")){
                        //成功
                        ToastMaker.showShortToast("回评成功！");
                        // Closing returns to the previous page; when that is MyEvaluateActivity,
                        // its onResume reloads and shows the new reply.
                        finish();
                    }
                }

            dialogLoading.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty after trimming, so typing only spaces keeps submit
        // disabled.
        String mark = edtReply.getText().toString().trim();
        if(TextUtils.isEmpty(mark)){
            tvRight.setEnabled(false);
        }else {
            tvRight.setEnabled(true);
        }
    }

    /**
     * 页面跳转
     * @param context
     */
    public static void actionStart(Context context,String ordersn){
        Intent intent = new Intent(context,MyReplyActivtiy.class);
        intent.putExtra("order_sn",ordersn);
        context.startActivity(intent);
    }
}
