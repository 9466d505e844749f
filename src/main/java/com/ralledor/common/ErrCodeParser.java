/*
 * Both public methods run the reply through parse, which turns any fastjson exception into null.
 * parseErrCode shows the "system busy" toast for text that cannot be read, and otherwise toasts
 * the server's own message when the call fails. isResponseCodeSuccess only compares the code and
 * never shows a toast.
 */
package com.ralledor.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.view.ToastMaker;

/**
 * Reads the server envelope {errcode, errmsg, msg, datas}: datas on errcode "0", else a toast and null.
 */
public class ErrCodeParser {

    public static String parseErrCode(String result) {
        JSONObject json = parse(result);
        if (json == null) {
            ToastMaker.showShortToast(ResultCode.SYSTEM_IS_BUSY.getName());
            return null;
        }
        String errcode = json.getString("errcode");
        if (ResultCode.SUCCESS.getIndex().equals(errcode)) {
            return json.getString("datas");
        }
        // The toast text falls back from "errmsg" to "msg" and then to the name ResultCode gives
        // the code; if all three are empty, no toast appears, but null is still returned.
        String msg = json.getString("errmsg");
        if (TextUtils.isEmpty(msg)) {
            msg = json.getString("msg");
        }
        if (TextUtils.isEmpty(msg)) {
            msg = ResultCode.getName(errcode);
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastMaker.showShortToast(msg);
        }
        return null;
    }

    public static boolean isResponseCodeSuccess(String result) {
        JSONObject json = parse(result);
        return json != null && ResultCode.SUCCESS.getIndex().equals(json.getString("errcode"));
    }

    private static JSONObject parse(String result) {
        try {
            return JSON.parseObject(result);
        } catch (Exception e) {
            return null;
        }
    }
}
