/*
 * Edits the user's personal introduction. The field is prefilled from the intro extra, and a live
 * counter shows how many of 50 characters remain. Submitting non-empty text posts it with setType
 * introduction. On success the cached personalinfo object is updated, the text is returned with
 * CHANGE_INTRO_SUCCESS, and the screen closes.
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

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ACache;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tarot_intro)
public class ChangeTarotIntroActivity extends BaseActivity implements TextWatcher {

	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	
	@ViewInject(R.id.btn_changeintro_submit)
	private Button btnSubmit;
	
	@ViewInject(R.id.edt_changeintro)
	private EditText edtIntro;
	
	@ViewInject(R.id.tv_changeintro)
	private TextView tvIntro;
	private ACache aCache;
	
	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("个人简介");
		aCache = ACache.get(this);
		// Prefills the field with the caller's intro extra; a missing extra leaves the field
		// empty.
		edtIntro.setText(getIntent().getStringExtra("intro"));
		edtIntro.addTextChangedListener(this);
	}

	@Override
	protected void loadDatas() {
		
	}
	
	@Event(value = {R.id.img_top_back,R.id.btn_changeintro_submit})
	private void viewsOnClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back:
			finish();
			break;
		case R.id.btn_changeintro_submit:
			// Blocks only an empty field; text of only spaces is sent as is, untrimmed.
			if(TextUtils.isEmpty(edtIntro.getText())){
				ToastMaker.showShortToast("请输入要修改的内容");
				return;
			}
			dialogLoading.show();
			RequestParams requestParams = new RequestParams("https://app.example-host.example/index.php/Api/Personal/setPersonalInfo");
			requestParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
			requestParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
			requestParams.addBodyParameter("setType", "introduction");
			requestParams.addBodyParameter("data", edtIntro.getText().toString());
			
			RequestUtil.requestPost(requestParams, setPersonalInfoCallback);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Kept as a field and handed to requestPost; it runs after the request returns and reads the
	 * field text as it is at that moment.
	 */
	Callback.CommonCallback<String> setPersonalInfoCallback = new RequestCallback() {
		
		@Override
		public void onRequestSuccess(String result) {
			String datas = ErrCodeParser.parseErrCode(result);
			if(datas!=null){
				dialogLoading.dismiss();
				// Rewrites the cached personalinfo object under the same key so the cached copy
				// matches what the server accepted.
				PersonalInfo personalInfo = (PersonalInfo) aCache.getAsObject("personalinfo");
				personalInfo.setUser_intro(edtIntro.getText().toString());
				aCache.put("personalinfo", personalInfo);
				Intent it = new Intent();
				it.putExtra("intro", edtIntro.getText().toString());
				// Returns the text under the intro key with CHANGE_INTRO_SUCCESS for
				// PersonalDataActivity to read.
				setResult(PersonalDataActivity.CHANGE_INTRO_SUCCESS,it);
				finish();
				ToastMaker.showShortToast("修改个性简介成功啦^_^");
			}else{
				dialogLoading.dismiss();
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Shows 50 minus the current length as the remaining count; for example, 12 characters typed
	 * shows 38.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 剩余可输入字数
		tvIntro.setText(""+(50-edtIntro.getText().toString().length()));
	}
}
