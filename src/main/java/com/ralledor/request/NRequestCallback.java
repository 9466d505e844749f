/*
 * Base xUtils string callback that logs the JSON response before handing it to the subclass's
 * onRequestSuccess. It turns errors and cancellations into short toasts and does nothing on
 * finish.
 */
package com.ralledor.request;

import android.util.Log;

import com.ralledor.utils.L;
import com.ralledor.view.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public abstract class NRequestCallback implements Callback.CommonCallback<String> {

    public abstract  void onRequestSuccess(String mResult);

    @Override
    public void onSuccess(String result) {
        L.printJson(result);
        onRequestSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // String.valueOf turns a null exception message into text for the log.
        Log.e("request error: ", String.valueOf(ex.getMessage()));
        ex.printStackTrace();
        onRequestError(ex, isOnCallback);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        ToastMaker.showShortToast("取消请求...");
    }

    @Override
    public void onFinished() {

    }

    private void onRequestError(Throwable ex, boolean isOnCallback) {
        // HTTP status failures get a network-quality toast; any other throwable gets a generic
        // request-error toast.
        if (ex instanceof HttpException) {
            ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
        } else {
            ToastMaker.showShortToast("请求错误...");
        }
    }
}
