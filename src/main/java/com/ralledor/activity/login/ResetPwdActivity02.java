/*
 * Collects a phone number typed across three fields of three, four and four digits, and moves
 * focus forward when a field fills and back when it empties. Text watchers and key listeners
 * cooperate: watchers react to length changes, and key listeners cover presses that change no
 * text, such as delete in an empty field. Tapping the get-code button joins the three fields into
 * phoneNumber, validates it and drops fast repeated taps. It then posts the number with type
 * "reset" and, on errcode "0", opens RegisterActivity02 with the number and "1". The phoneNumber
 * field is shared between the click handler and the request callback.
 */
package com.ralledor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码--输入手机号码
 */
@ContentView(R.layout.activity_reset_pwd03)
public class ResetPwdActivity02 extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.iv_back)
    private ImageView ivback;
    @ViewInject(R.id.et_phonenum01)
    private EditText etphonenum01;
    @ViewInject(R.id.et_phonenum02)
    private EditText etphonenum02;
    @ViewInject(R.id.et_phonenum03)
    private EditText etphonenum03;
    @ViewInject(R.id.rl_getchecknum)
    private RelativeLayout rlgetchecknum;
    @ViewInject(R.id.tv_getchecknum)
    private TextView tvgetchecknum;

    private String phoneNumber;

    @Override
    protected void loadDatas() {
    }

    @Override
    protected void initParams() {
        // Only the first field starts focusable; the second and third stay disabled and
        // unfocusable until the field before them fills, so segments are entered left to right.
        etphonenum01.setFocusable(true);
        etphonenum02.setFocusable(false);
        etphonenum03.setFocusable(false);
        etphonenum02.setEnabled(false);
        etphonenum03.setEnabled(false);

        etphonenum01.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three characters complete the first segment. The second field is enabled and
                // made touch-focusable before requestFocus, because a disabled or non-focusable
                // view cannot take focus.
                if (s.length() == 3) {
                    etphonenum02.setEnabled(true);
                    etphonenum02.setFocusable(true);
                    etphonenum02.setFocusableInTouchMode(true);
                    etphonenum02.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Repeats the advance check on digit presses, so a digit typed while the first field
        // already holds three characters still moves focus to the second field.
        etphonenum01.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // digit keys 1..9
                if ((keyCode >= 8) && (keyCode <= 16)) {
                    if (etphonenum01.getText().length() == 3) {
                        etphonenum02.setEnabled(true);
                        etphonenum02.setFocusable(true);
                        etphonenum02.setFocusableInTouchMode(true);
                        etphonenum02.requestFocus();
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still inserts or
                // deletes the character as usual.
                return false;
            }
        });
        
        etphonenum02.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four characters complete the middle segment and move focus on; clearing it to
                // zero sends focus back to the first field.
                if (s.length() == 4) {
                    etphonenum03.setEnabled(true);
                    etphonenum03.setFocusable(true);
                    etphonenum03.setFocusableInTouchMode(true);
                    etphonenum03.requestFocus();
                } else if (s.length() == 0) {
                    etphonenum01.setEnabled(true);
                    etphonenum01.setFocusable(true);
                    etphonenum01.setFocusableInTouchMode(true);
                    etphonenum01.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etphonenum02.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting in an already empty field changes no text, so no TextWatcher fires;
                // this key check is what steps focus back in that case.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etphonenum02.getText().length() == 0) {
                        etphonenum01.setEnabled(true);
                        etphonenum01.setFocusable(true);
                        etphonenum01.setFocusableInTouchMode(true);
                        etphonenum01.requestFocus();
                    }
                } else if ((keyCode >= 8) && (keyCode <= 16)) {
                    if (etphonenum02.getText().length() == 4) {
                        etphonenum03.setEnabled(true);
                        etphonenum03.setFocusable(true);
                        etphonenum03.setFocusableInTouchMode(true);
                        etphonenum03.requestFocus();
                    }

                }
                // Not consuming the key keeps normal editing behaviour for every key.
                return false;
            }
        });
        etphonenum03.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied third field hands focus back to the second so deletion can continue
                // leftwards.
                if (s.length() == 0) {
                    etphonenum02.setEnabled(true);
                    etphonenum02.setFocusable(true);
                    etphonenum02.setFocusableInTouchMode(true);
                    etphonenum02.requestFocus();
                }
                // The button background shows the solid style only when the third segment has four
                // characters; the other two fields' lengths are not checked here.
                if (s.length() == 4) {
                    rlgetchecknum.setBackgroundResource(R.drawable.bg_rec_solidzise);
                } else {
                    rlgetchecknum.setBackgroundResource(R.drawable.bg_rec_circlegray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etphonenum03.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same empty-field delete handling as the second field, stepping back from the
                // third field to the second.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (etphonenum03.getText().length() == 0) {
                        etphonenum02.setEnabled(true);
                        etphonenum02.setFocusable(true);
                        etphonenum02.setFocusableInTouchMode(true);
                        etphonenum02.requestFocus();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Starts this screen with a plain Intent that carries no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ResetPwdActivity02.class);
        context.startActivity(intent);
    }

    @Event({R.id.rl_getchecknum, R.id.iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_getchecknum:
                // Concatenates the segments in order, e.g. "138" + "1234" + "5678" gives
                // "13812345678". The result is stored in the field because the request callback
                // reads it later.
                phoneNumber = etphonenum01.getText().toString() + etphonenum02.getText().toString() + etphonenum03.getText().toString();
                // The joined string is empty only when all three fields are empty; partial input
                // falls through to the format check.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastMaker.showShortToast("请输入手机号码！");
                    return;
                }

                if (!ToolUtil.isPhoneNumber(phoneNumber)) {
                    ToastMaker.showShortToast("手机号码格式不正确！");
                    return;
                }
                // Validation runs first, so invalid taps still show their toast; only a valid tap
                // that ToolUtil.isFastClick flags is dropped silently.
                if (ToolUtil.isFastClick()) {
                    return;
                }

                requestVerifyCode();

                break;
            default:
                break;
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {
        // Sends the joined number as "account" with type "reset" as POST body parameters.
        RequestParams requestParams = new RequestParams("https://app.example/index.php/Api/User/verifyCode");
        requestParams.addBodyParameter("account", phoneNumber);
        requestParams.addBodyParameter("type","reset");
        RequestUtil.requestPost(requestParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // errcode is compared as the string "0". Success shows a toast and opens
                // RegisterActivity02 with the number and "1"; any other code shows the server's
                // errmsg.
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errcode = jsonObject.getString("errcode");
                if ("0".equals(errcode)) {
                    ToastMaker.showShortToast("验证码已发送");
                    RegisterActivity02.actionStart(context, phoneNumber, "1");
                } else {
                    String errmsg = jsonObject.getString("errmsg");
                    ToastMaker.showShortToast(errmsg);
                }
            }
        });
    }

    /**
     * The activity's own TextWatcher callbacks have empty bodies; the per-field anonymous watchers
     * set up in initParams carry the logic.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
