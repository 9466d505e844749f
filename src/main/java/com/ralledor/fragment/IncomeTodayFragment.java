/*
 * Shows an income amount, an order count and an order list that the hosting activity supplies,
 * instead of loading them itself. On attach, the fragment hands its Handler to the
 * TodayIncomeActivity. That activity delivers an IncomeEntity in a message whose what is 1, and
 * the handler then fills the views. initParams and loadDatas do nothing, so the views keep their
 * laid-out content until such a message arrives.
 */
package com.ralledor.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.personal.tarot.TodayIncomeActivity;
import com.ralledor.adapter.IncomeAdapter;
import com.ralledor.entity.IncomeEntity;
import com.ralledor.entity.IncomeListEntity;
import com.ralledor.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_income)
public class IncomeTodayFragment extends BaseFragment {
    @ViewInject(R.id.tv_frag_income_num) private TextView tvIncomeNum;
    @ViewInject(R.id.tv_frag_order_num) private TextView tvOrderNum;
    @ViewInject(R.id.slv_frag_income) private ScrollListView slvIncome;
    private List<IncomeListEntity> listIncome = new ArrayList<>();
    private IncomeAdapter incomeAdapter;
    private IncomeEntity incomeEntity;

    /**
     * The no-argument Handler constructor ties this handler to the Looper of the thread that
     * creates the fragment. Messages are handled there, and the view updates below assume that
     * thread is the UI thread.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored. msg.obj must be an IncomeEntity, or
            // the cast throws.
            if (msg.what == 1) {
                incomeEntity = (IncomeEntity) msg.obj;
                // An empty string leaves the current text. A non-empty orderlist is parsed as a
                // JSON array and replaces both the list and the adapter.
                if (!incomeEntity.getTimeamount().equals("")) {
                    tvIncomeNum.setText(incomeEntity.getTimeamount());
                }
                if (!incomeEntity.getTimecount().equals("")) {
                    tvOrderNum.setText(incomeEntity.getTimecount());
                }
                if (!incomeEntity.getOrderlist().equals("")) {
                    listIncome = JSON.parseArray(incomeEntity.getOrderlist(), IncomeListEntity.class);
                    incomeAdapter = new IncomeAdapter(getActivity(), listIncome);
                    slvIncome.setAdapter(incomeAdapter);
                }
            }
        }
    };

    public static IncomeTodayFragment newInstance() {
        return new IncomeTodayFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a TodayIncomeActivity; any other host throws
        // ClassCastException at attach time.
        TodayIncomeActivity todayIncomeActivity = (TodayIncomeActivity) activity;
        todayIncomeActivity.setHandler(mHandler);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadDatas() {

    }
}
