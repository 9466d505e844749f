/*
 * Posts a user's report about the answer named by the answer_id extra, with the typed message, and
 * closes the screen once the server accepts it. initParams builds one request object for the
 * screen's lifetime and each publish tap refills it; loadDatas has nothing to fetch.
 */
package com.ralledor.activity.other;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.claim_dialog)
public class ClaimActivity extends BaseActivity {

    @ViewInject(R.id.et_claim)
    private EditText etclaim;
    @ViewInject(R.id.tv_publishclaim)
    private TextView tvpublish;
    private RequestParams reportParams;

    @Override
    protected void initParams() {

        // uid and token go in once at setup. Each tap replaces message and answer_id.
        reportParams = new RequestParams(Contants.QUESTION_REPORT);
        reportParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        reportParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // Read once and captured by the listener, so every tap reports the same answer.
        final String answer_id = getIntent().getStringExtra("answer_id");
        tvpublish.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty message sends nothing and gives no feedback.
                if (!TextUtils.isEmpty(etclaim.getText().toString())) {
                    // Removing before adding keeps repeated taps from stacking extra message and
                    // answer_id entries on the shared params.
                    reportParams.removeParameter("message");
                    reportParams.removeParameter("answer_id");
                    reportParams.addBodyParameter("message", etclaim.getText().toString());
                    reportParams.addBodyParameter("answer_id", answer_id);
                    RequestUtil.requestPost(reportParams, new RequestCallback() {
                        @Override
                        public void onRequestSuccess(String result) {
                            Log.d("举报", result);
                            // A refused report shows the server's message and keeps the screen.
                            if (ErrCodeParser.parseErrCode(result) != null) {
                                ToastMaker.showShortToast("举报成功");
                                finish();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void loadDatas() {

    }

}
