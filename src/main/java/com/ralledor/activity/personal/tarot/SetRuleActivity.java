/*
 * Lets the user edit a consultation rule and posts it to the server. The editor is prefilled from
 * the "rule" extra, and initParams builds one RequestParams holding token and uid. Each Save
 * replaces the "rule" value in that object before posting. On success the text goes back to the
 * caller with WorkRoomActivity.SET_RULE_SUCCESS.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set_rule)
public class SetRuleActivity extends BaseActivity { 

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack ;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvSave;
    @ViewInject(R.id.edt_set_rule)
    private EditText edtRule;

    /**
     * Built once in initParams and reused by every Save, so it keeps the token and uid read when
     * the screen was set up.
     */
    private RequestParams params;
    @Override
    protected void initParams() {

        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        tvTitle.setText("规则");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText("保存");
        edtRule.setText(getIntent().getStringExtra("rule"));

        params = new RequestParams("https://app.example/index.php/Api/Consult/setRule");
        params.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());

    }


    @Event(value = {R.id.img_top_back,R.id.tv_top_right})
    private void viewsOnClick(View v){
        switch (v.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                // Only a zero-length field is rejected here; the text is not trimmed, so a rule of
                // only spaces is posted as entered.
                if(TextUtils.isEmpty(edtRule.getText())){
                    ToastMaker.showLongToast("请输入咨询规则^_^");
                }else {
                    // Removing the old value first keeps a second Save from sending two "rule"
                    // entries.
                    params.removeParameter("rule");
                    params.addBodyParameter("rule",edtRule.getText().toString());
                    // The loading dialog stays up until the callback, and a response reaching
                    // onRequestSuccess dismisses it whether or not the save succeeded.
                    dialogLoading.show();
                    RequestUtil.requestPost(params, new RequestCallback() {
                        @Override
                        public void onRequestSuccess(String result) {
                            String state = ErrCodeParser.parseErrCode(result);
                            // A null from ErrCodeParser leaves the screen open with the text
                            // intact and no result set.
                            if(state != null){
                                ToastMaker.showShortToast("修改规则成功啦^_^");
                                //传回该规则内容
                                Intent intent =new  Intent();
                                // Returns the same untrimmed text that was posted.
                                intent.putExtra("rule",edtRule.getText().toString());
                                setResult(WorkRoomActivity.SET_RULE_SUCCESS,intent);
                                finish();
                            }
                            dialogLoading.dismiss();
                        }
                    });
                }
                break;
        }

    }
    @Override
    protected void loadDatas() {

    }
}
