/*
 * Lets a counselor edit one consultation service (title, price, unit and rule) passed in as a
 * serialized ServiceEntity, then posts it to the KEEP_SERVICE endpoint. initData reads the entity
 * and builds saveServerParam with the fixed uid, token, sid and server_id fields. initView fills
 * the inputs and attaches length counters. The done button runs initDetection, which validates
 * input in a fixed order and only then adds the edited fields and sends the request. The back
 * arrow runs checkIsEdit, which asks for confirmation before discarding a page that looks edited.
 */
package com.ralledor.activity.personal.tarot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 咨询服务编辑页面
 *
 */
@ContentView(R.layout.activity_workroom_consultservice)
public class ConsultServiceActivity extends BaseActivity{
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvright;
    @ViewInject(R.id.tv_name_num)
    private TextView tvnamenum;
    @ViewInject(R.id.tv_rule_num)
    private TextView tvrulenum;
    @ViewInject(R.id.et_zhanbu)
    private EditText et_zhanbu;
    @ViewInject(R.id.et_price)
    private EditText et_price;
    @ViewInject(R.id.et_unit)
    private EditText et_unit;
    @ViewInject(R.id.et_rule)
    private EditText et_rule;
    /**
     * Values copied from the ServiceEntity in initData; price, unit and rule only prefill the
     * inputs, while sid and serverid go into every save request.
     */
    private String consultType;
    private String consultdescribe;
    private String sid;
    private String serverid;
    private String price;
    private String unit;
    private String rule;
    /**
     * Allowed price bounds from the entity; initDetection applies them only when both are greater
     * than zero.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * Built once in initData and reused for every save attempt, so initDetection clears its
     * editable fields before adding them again.
     */
    private RequestParams saveServerParam;
    /**
     * Set by isInteger on each call; true means the last price text failed to parse.
     */
    private boolean priceInvalid;


    /**
     * Prebuilt incomplete-form prompt, created in initView and shown by initDetection whenever a
     * field is blank.
     */
    private AlertDialog alertDialog;

    /**
     * 初始化
     */
    @Override
    protected void initParams() {
        // initData runs first because initView reads consultType, consultdescribe and the other
        // fields it fills.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // Read under the same "entity" key that activityStart writes; the code assumes the extra
        // is present.
        ServiceEntity serviceEntity = (ServiceEntity) intent.getSerializableExtra("entity");
        consultType = serviceEntity.getName();
        consultdescribe = serviceEntity.getTitle();
        price = serviceEntity.getPrice();
        unit = serviceEntity.getUnit();
        rule = serviceEntity.getRule();
        sid=serviceEntity.getSid();
        serverid = serviceEntity.getServer_id();
        minPrice = serviceEntity.getMin_price();
        maxPrice = serviceEntity.getMax_price();
        // uid and token are read from stored preferences at this moment, so this request object
        // keeps those values for the life of the page.
        saveServerParam = new RequestParams(Contants.KEEP_SERVICE);
        saveServerParam.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        saveServerParam.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // A null sid leaves the key out of the request entirely, while server_id is always sent.
        if(sid!=null){
            saveServerParam.addBodyParameter("sid", sid);
        }
        saveServerParam.addBodyParameter("server_id", serverid);
    }

    private void initView() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("咨询服务-" + consultType);
        tvright.setVisibility(View.VISIBLE);
        tvright.setText("完成");
        initAlertDialog();
        // A phone keyboard can still enter characters such as + or #, so initDetection parses the
        // price again before saving.
        et_price.setInputType(InputType.TYPE_CLASS_PHONE);
        if (consultdescribe != null) {
            et_zhanbu.setText(consultdescribe);
            // The counter shows the current length over a fixed 30; e.g. a 12-character title
            // shows 12/30.
            tvnamenum.setText(consultdescribe.length() + "/" + 30);
        }
        if (rule != null) {
            tvrulenum.setText(rule.length() + "/" + 150);
        }
        // Puts the cursor at the end of the prefilled title so typing appends to it.
        et_zhanbu.setSelection(et_zhanbu.getText().length());
        et_price.setText(price);
        et_unit.setText(unit);
        et_rule.setText(rule);
        et_zhanbu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires only at exactly 30 characters; a text of 29 or 31 shows none.
                if(s.length()==30){
                    ToastMaker.showShortToast("超过规定字数");
                }
                tvnamenum.setText(s.length() + "/" + 30);
            }
        });
        // Clicking the title moves the cursor back to the end, the same placement made after
        // prefill.
        et_zhanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                et_zhanbu.setSelection(et_zhanbu.getText().length());
            }
        });
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact length 4 raises this toast; the price has no visible counter.
                if(s.length()==4){
                    ToastMaker.showShortToast("已达最大规定字数");
                }
            }
        });
        et_rule.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // As with the title, the toast fires only at exactly 150, while the counter
                // updates on every change.
                if(s.length()==150){
                    ToastMaker.showShortToast("已达最大规定字数");
                }
                tvrulenum.setText(s.length() + "/" + 150);
            }
        });
    }

    /**
     * 数据加载
     */
    @Override
    protected void loadDatas() {

    }

    /**
     * TOP的点击事件
     */
    @Event({R.id.img_top_back, R.id.tv_top_right})
    private void viewsOnClick(View view) {
        // The done button validates and saves; the back arrow only checks for edits before
        // leaving.
        switch (view.getId()) {
            case R.id.tv_top_right:
                initDetection();
                break;
            case R.id.img_top_back:
                checkIsEdit();
                break;
        }
    }

    private void checkIsEdit() {
        // The page counts as edited when the title is longer than consultType plus one character,
        // or when price, unit or rule holds any text; e.g. with consultType "ABC" a title of 5 or
        // more characters counts. Because initView prefills price, unit and rule from the entity,
        // a service loaded with any of them set always gets the confirm dialog.
        if (et_zhanbu.getText().length() >consultType.length()+1||et_price.getText().length()>0||et_unit.getText().length()>0||et_rule.getText().length()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定放弃编辑服务吗?");

            // Cancel only closes the dialog and keeps the page open.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            // alertDialog comes from create() and is never null, so the VdsAgent branch is the one
            // taken.
            if (alertDialog instanceof AlertDialog) {
                VdsAgent.showDialog(alertDialog);
            } else {
                alertDialog.show();
            }
            // Set after showing, so a tap outside the dialog does not close it and the user must
            // pick a button.
            alertDialog.setCanceledOnTouchOutside(false);
        }else{
            finish();
        }

    }

    /**
     * 初始化检测
     */
    private void initDetection() {
        // The non-short-circuit | evaluates all four trimmed checks; any blank field shows the
        // prebuilt incomplete-form dialog and nothing is sent.
        if (TextUtils.isEmpty(et_zhanbu.getText().toString().trim()) | TextUtils.isEmpty(et_price.getText().toString().trim()) |
                TextUtils.isEmpty(et_unit.getText().toString().trim()) | TextUtils.isEmpty(et_rule.getText().toString().trim())) {
            if (alertDialog instanceof AlertDialog) {
                VdsAgent.showDialog(alertDialog);
            } else {
                alertDialog.show();
            }
        } else {
            // Checks stop at the first failure, in this order: emoji in the title, unparsable
            // price, zero price, then the price range. Only the title is scanned for emoji.
            if (containsEmoji(et_zhanbu.getText().toString())) {
                ToastMaker.showShortToast("请勿输入非法字符");
            } else if (isInteger(et_price.getText().toString())) {
                ToastMaker.showShortToast("价格只能为整数");
            } else if (Integer.valueOf(et_price.getText().toString())==0) {
                ToastMaker.showShortToast("价格不能为0");
            }else if (minPrice > 0 && maxPrice > 0 &&
                    (Integer.parseInt(et_price.getText().toString()) < minPrice || Integer.parseInt(et_price.getText().toString()) > maxPrice)) {
                // Example: minPrice 10, maxPrice 100 and price 150 fail the check and show the
                // 10-100 range; if either bound is 0 the range is not enforced.
                ToastMaker.showShortToast(String.format("您在该服务的定位区间为%s-%s", minPrice, maxPrice));
            } else {
                // Values are sent untrimmed, exactly as typed.
                String consultTypedescribe = et_zhanbu.getText().toString();
                String price = et_price.getText().toString();
                String unit = et_unit.getText().toString();
                String rule = et_rule.getText().toString();
                // Clears values left on the reused request by an earlier save attempt before the
                // current ones are added.
                saveServerParam.removeParameter("title");
                saveServerParam.removeParameter("price");
                saveServerParam.removeParameter("unit");
                saveServerParam.removeParameter("rule");
                saveServerParam.addBodyParameter("title", consultTypedescribe);
                saveServerParam.addBodyParameter("price", price);
                saveServerParam.addBodyParameter("unit", unit);
                saveServerParam.addBodyParameter("rule", rule);
                // dialogLoading is dismissed at the start of the success callback, before the
                // response is inspected.
                dialogLoading.show();
                RequestUtil.requestPost(saveServerParam, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String result) {
                        dialogLoading.dismiss();
                        JSONObject jsonObject = JSON.parseObject(result);
                        // errcode "0" means the request was accepted; the payload then comes from
                        // ErrCodeParser, and only state "1" counts as saved.
                        if ("0".equals(jsonObject.getString("errcode"))) {
                            String data = ErrCodeParser.parseErrCode(result);
                            if (data != null) {
                                JSONObject jsonObjectData = JSONObject.parseObject(data);
                                String state = jsonObjectData.getString("state");
                                // Any other state leaves the page open with no message.
                                if ("1".equals(state)) {
                                    ToastMaker.showShortToast("保存成功");
                                    // Opens PublishServiceActivity and finishes this page, so
                                    // going back does not return to the editor.
                                    PublishServiceActivity.activitStart(context);
                                    finish();
                                }
                            }
                        } else {
                            // A non-zero errcode shows errmsg when present; an empty message shows
                            // nothing.
                            String msg = jsonObject.getString("errmsg");
                            if (!TextUtils.isEmpty(msg)) {
                                ToastMaker.showShortToast(msg);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Built once from context; its only button dismisses it and leaves the typed values in place.
     */
    private void initAlertDialog() {
        alertDialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("服务信息填写不完整，请完善资料")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .create();

    }

    /**
     * Returns true when num does not parse as an int and false when it does, also storing the
     * result in priceInvalid; e.g. "25" gives false, while "2.5", "" and "9999999999" (above
     * Integer.MAX_VALUE) give true.
     */
    private boolean isInteger(String num) {
        priceInvalid = false;
        try {
            Integer.valueOf(num);
        } catch (Exception e) {
            e.printStackTrace();
            priceInvalid = true;
        }
        return priceInvalid;
    }

    /**
     * 静态的启动该Activity的方法
     *
     * @param context
     */
    public static void activityStart(Context context, ServiceEntity serviceEntity) {
        // The entity travels as a Serializable in a Bundle under "entity", the key initData reads
        // back.
        Intent intent = new Intent(context, ConsultServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", serviceEntity);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Scans char by char and returns true on the first match, or false if none matches; an
        // empty string returns false.
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            // 0xD800–0xDBFF is the UTF-16 high-surrogate range, so this char starts a
            // supplementary code point; a high surrogate at the end of the string is ignored.
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                // 高位代理，与下一个字符组合成完整码点再判断
                if (i + 1 < len) {
                    // Standard surrogate-pair decoding: e.g. 0xD83D then 0xDE00 gives 0x3D*0x400 +
                    // 0x200 + 0x10000 = 0x1F600, inside the checked range. The index is not
                    // advanced, so the low half is visited next as an ordinary char, and at 0xDC00
                    // or above it misses every single-char range below.
                    int fullCodePoint = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;
                    if (fullCodePoint >= 0x1D000 && fullCodePoint <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // 0x263B is the one value excluded from this block.
                if (codePoint >= 0x2100 && codePoint <= 0x27FF && codePoint != 0x263B) {
                    return true;
                }
                if (codePoint >= 0x2B05 && codePoint <= 0x2B07) {
                    return true;
                }
                if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    return true;
                }
                if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    return true;
                }
                // Individual code points checked in addition to the ranges above.
                if (codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x303D || codePoint == 0x3030
                        || codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B || codePoint == 0x2B50
                        || codePoint == 0x231A) {
                    return true;
                }
                // 键帽组合符
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20E3) {
                    return true;
                }
            }
        }

        // Reached only when no char matched any range, single value or keycap check.
        return false;
    }
}
