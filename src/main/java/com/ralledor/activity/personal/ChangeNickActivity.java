/*
 * Edits the user's nickname and saves it through the server. The text watcher keeps the submit
 * button state and the remaining-length counter (8 minus the current length) up to date on every
 * edit. Submit rejects a trimmed nick equal to the one the caller passed in, and also an empty
 * one; otherwise it posts a "nickname" update. When the shared callback gets a non-null parse
 * result, it returns CHANGE_NICK_SUCCESS with the new nick, finishes, and stores the nick in
 * preferences and the in-memory user info.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：修改用户昵称
 */
@ContentView(R.layout.activity_change_nick)
public class ChangeNickActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.edt_personal_nick)
    private EditText edtNick;
    @ViewInject(R.id.tv_nick_length)
    private TextView tvNickLength;
    @ViewInject(R.id.btn_personal_nick_submit)
    private Button btnSubmit;
    /**
     * The nick passed in by the caller, compared with the input on submit. getStringExtra makes it
     * null when the "nick" extra is absent, and then no input counts as unchanged.
     */
    private String nickStr = "";
    /**
     * Shared by every submit. The nick is re-read from the field when the response arrives, not
     * when the request is sent.
     */
    org.xutils.common.Callback.CommonCallback<String> setPersonalInfoCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String responseResult) {
            String json = ErrCodeParser.parseErrCode(responseResult);
            if (json != null) {
                Intent intent = new Intent();
                String nick = edtNick.getText().toString().trim();
                intent.putExtra("nick", nick);
                setResult(PersonalDataActivity.CHANGE_NICK_SUCCESS, intent);
                finish();
                SharedPrefrencesUtil.instance().setNick(nick);
                NovaApplication.getInstance().getMyInfo().setUser_nickname(nick);
                ToastMaker.showShortToast("修改昵称成功啦^_^");
            }
            // Runs whether or not parsing succeeded, so a rejected request still closes the
            // loading dialog.
            dialogLoading.dismiss();
        }
    };

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("更换昵称");
        edtNick.addTextChangedListener(this);
        // Puts the cursor after any existing text.
        edtNick.setSelection(edtNick.getText().length());
        edtNick.setSelection(edtNick.getText().length());
        // Shows how many of 8 characters are left. For example, "小明" has length 2 and shows "6".
        tvNickLength.setText("" + (8 - edtNick.getText().toString().length()));
    }

    @Override
    protected void loadDatas() {
        nickStr = getIntent().getStringExtra("nick");
        // If the watcher is already registered, this setText fires afterTextChanged, which
        // refreshes the counter and button for the loaded nick.
        edtNick.setText(nickStr);
    }

    @Event({R.id.img_top_back, R.id.btn_personal_nick_submit})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.btn_personal_nick_submit:
                // Compares the trimmed input with the original, so adding only leading or trailing
                // spaces counts as no change.
                if (edtNick.getText().toString().trim().equals(nickStr)) {
                    ToastMaker.showShortToast("没有做任何修改噢^_^");
                } else if (TextUtils.isEmpty(edtNick.getText().toString().trim())) {
                    ToastMaker.showShortToast("请输入正确的昵称^_^");
                } else {
                    dialogLoading.show();
                    RequestParams changeNick = new RequestParams("https://app.service.example/index.php/Api/Personal/setPersonalInfo");
                    changeNick.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
                    changeNick.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
                    // setType picks which profile field the server updates, and data carries the
                    // trimmed new value.
                    changeNick.addBodyParameter("setType", "nickname");
                    changeNick.addBodyParameter("data", edtNick.getText().toString().trim());
                    RequestUtil.requestPost(changeNick, setPersonalInfoCallback);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Looks at the untrimmed text, so spaces alone enable the button, and the empty check on
        // submit then rejects them.
        if (TextUtils.isEmpty(edtNick.getText().toString())) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
        tvNickLength.setText("" + (8 - edtNick.getText().toString().length()));
    }
}
