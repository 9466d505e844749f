/*
 * Gives each subclass a kept context, a view taken from x.view().inject and a fixed start order:
 * once the view exists, a DialogLoading is built, then initParams runs, then loadDatas.
 * RequestCallback is an inner class that reads that same dialogLoading, so every request it
 * handles closes the dialog on error, on cancel and on finish.
 */
package com.ralledor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralledor.utils.L;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Fragment twin of BaseActivity: xUtils injection, then initParams and loadDatas once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected DialogLoading dialogLoading;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set here and never cleared in this class, so from attach onward it holds the
        // context the fragment was attached to.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dialogLoading is created before initParams and loadDatas so both can use it; a
        // RequestCallback that completes before onViewCreated would find it null.
        dialogLoading = new DialogLoading(getActivity());
        initParams();
        loadDatas();
    }

    protected abstract void initParams();

    protected abstract void loadDatas();

    public abstract class RequestCallback implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
            L.printJson(result);
            onRequestSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            L.e("request error: " + ex.getMessage());
            dialogLoading.dismiss();
            // Only an HttpException gets a toast; any other error is logged, and the dialog is
            // closed without telling the user.
            if (ex instanceof HttpException) {
                ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            ToastMaker.showShortToast("取消请求...");
            dialogLoading.dismiss();
        }

        @Override
        public void onFinished() {
            // Dismissing here covers the success path as well, since onSuccess itself never closes
            // the dialog.
            dialogLoading.dismiss();
        }

        /**
         * Receives the raw response string after it has been passed to L.printJson; parsing it and
         * updating the UI are left to the subclass.
         */
        public abstract void onRequestSuccess(String result);
    }
}
