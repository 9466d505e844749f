/*
 * Shows the user's income total, order count and order list by posting to a trade endpoint with
 * timetype 2. initParams sets the two heading labels and builds the request once, so it must run
 * before loadDatas, which sends that request. The success callback runs the reply through
 * ErrCodeParser, turns the accepted JSON into an IncomeEntity, and setDatas writes it into the
 * injected views. Both request methods rely on xUtils having injected the frag_income layout.
 */
package com.ralledor.fragment;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.adapter.IncomeAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.IncomeEntity;
import com.ralledor.entity.IncomeListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_income)
public class IncomeWeekFragment extends BaseFragment {
    @ViewInject(R.id.tv_frag_income) private TextView tvIncome;
    @ViewInject(R.id.tv_frag_income_num) private TextView tvIncomeNum;
    @ViewInject(R.id.tv_frag_order) private TextView tvOrder;
    @ViewInject(R.id.tv_frag_order_num) private TextView tvOrderNum;
    @ViewInject(R.id.slv_frag_income) private ScrollListView slvIncome;
    /**
     * Swapped for a freshly parsed list on each load that carries orders. Before that, no adapter
     * exists, so the empty list here is never displayed.
     */
    private List<IncomeListEntity> listIncome = new ArrayList<>();
    private IncomeAdapter incomeAdapter;
    private IncomeEntity incomeEntity;
    /**
     * Holds the uid and token read when initParams ran; later loadDatas calls resend those same
     * values.
     */
    private RequestParams getTradeParams;

    public IncomeWeekFragment() {

    }

    public static IncomeWeekFragment newInstance() {
        return new IncomeWeekFragment();
    }

    @Override
    protected void initParams() {
        tvIncome.setText("本周收入");
        tvOrder.setText("本周订单");
        getTradeParams = new RequestParams("https://api.example/index.php/Api/Personal/tradeManger");
        getTradeParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getTradeParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // timetype 2 is the only request value that differs from IncomeMonthFragment, which sends
        // 3.
        getTradeParams.addBodyParameter("timetype", "2");
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestUtil.requestPost(getTradeParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String s) {
                // A null result means the reply was rejected; setDatas is skipped and the previous
                // figures stay on screen.
                String singStr = ErrCodeParser.parseErrCode(s);
                if (singStr != null) {
                    incomeEntity = JSON.parseObject(singStr, IncomeEntity.class);
                    setDatas();
                }
                // Runs after both the accepted and rejected replies, so either outcome closes the
                // dialog opened above.
                dialogLoading.dismiss();
            }
        });
    }

    private void setDatas() {
        // Empty strings are treated as "no value" and skipped, so an earlier amount, count or list
        // stays visible.
        if (!incomeEntity.getTimeamount().equals("")) {
            tvIncomeNum.setText(incomeEntity.getTimeamount());
        }
        if (!incomeEntity.getTimecount().equals("")) {
            tvOrderNum.setText(incomeEntity.getTimecount());
        }
        if (!incomeEntity.getOrderlist().equals("")) {
            // orderlist is itself a JSON array string and is parsed separately. Setting a new
            // adapter replaces the old rows completely rather than merging them.
            listIncome = JSON.parseArray(incomeEntity.getOrderlist(), IncomeListEntity.class);
            incomeAdapter = new IncomeAdapter(getActivity(), listIncome);
            slvIncome.setAdapter(incomeAdapter);
        }
    }
}
