/*
 * Edits the user's introduction text and keeps a live count of the characters left out of 50. The
 * original intro arrives as the "intro" extra and fills the field. On submit the text is checked
 * for being empty or unchanged, then posted to setPersonalInfo with setType introduction. The
 * shared callback writes the new intro into the cached PersonalInfo under "personalinfo" and
 * returns it to the caller with PersonalDataActivity.CHANGE_INTRO_SUCCESS.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.PersonalDataActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ACache;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tarot_intro)
public class ChangeTarotIntroActivity extends BaseActivity implements TextWatcher{
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.edt_changeintro)
    private EditText edtIntro;
    @ViewInject(R.id.btn_changeintro_submit)
    private Button btnSubmit;
    @ViewInject(R.id.tv_changeintro)
    private TextView tvIntro;

    /**
     * Local cache holding the PersonalInfo that the success callback updates.
     */
    private ACache aCache;
    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("个人简介");
        aCache = ACache.get(this);
        edtIntro.setText(getIntent().getStringExtra("intro"));
        // The watcher is added after setText, so filling the field does not run afterTextChanged.
        // The counter is set directly below instead.
        edtIntro.addTextChangedListener(this);
        // Places the cursor after the text already in the field.
        edtIntro.setSelection(edtIntro.getText().length());
        // Remaining-character counter. For example, a 12-character intro shows 38 (50 - 12).
        tvIntro.setText(50-edtIntro.getText().toString().length()+"");
    }

    @Override
    protected void loadDatas() {
    }

    /**
     * The xUtils annotation routes clicks on the back arrow and the submit button to this method.
     */
    @Event(value = {R.id.img_top_back,R.id.btn_changeintro_submit})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.btn_changeintro_submit:
                if (TextUtils.isEmpty(edtIntro.getText())){
                    ToastMaker.showShortToast("请输入要修改的内容");
                }else if(getIntent().getStringExtra("intro").equals(edtIntro.getText().toString().trim())){
                    ToastMaker.showShortToast("没有做任何修改噢^_^");
                }else {
                    dialogLoading.show();
                    RequestParams setPersonalInfoParams = new RequestParams(
                            "https://app.example/index.php/Api/Personal/setPersonalInfo");
                    setPersonalInfoParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
                    setPersonalInfoParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
                    setPersonalInfoParams.addBodyParameter("setType", "introduction");
                    // The untrimmed text is what gets sent and cached.
                    setPersonalInfoParams.addBodyParameter("data",edtIntro.getText().toString());
                    RequestUtil.requestPost(setPersonalInfoParams, setPersonalInfoCallback);
                }
                break;
        }
    }

    /**
     * Created once with the activity and reused for every submit. It reads the field again when
     * the response arrives.
     */
    CommonCallback<String> setPersonalInfoCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String newResult = ErrCodeParser.parseErrCode(result);
            // A null from parseErrCode counts as failure: the dialog closes and the edit stays on
            // screen.
            if (newResult!=null){
                dialogLoading.dismiss();
                // Keeps the cached profile in step with the server, so later reads of
                // "personalinfo" return the new intro.
                PersonalInfo personalInfo = (PersonalInfo) aCache.getAsObject("personalinfo");
                personalInfo.setUser_intro(edtIntro.getText().toString());
                aCache.put("personalinfo",personalInfo);
                Intent intent = new Intent();
                intent.putExtra("intro",edtIntro.getText().toString());
                setResult(PersonalDataActivity.CHANGE_INTRO_SUCCESS,intent);
                finish();
                ToastMaker.showShortToast("修改个性简介成功啦^_^");
            }else {
                dialogLoading.dismiss();
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed on every edit; this 50 must match the one used for the first count in
        // initParams.
        tvIntro.setText(50-edtIntro.getText().toString().length()+"");
    }
}
