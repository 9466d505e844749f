/*
 * A dialog that shows selectable items in a three-column grid and reports the chosen one as a
 * 1-based number. onCreate loads the layout and calls initView, which wires the adapter and the
 * two buttons. The confirm button checks the adapter's selection, passes it to the listener set
 * through setYesOnclickListener and closes the dialog, while the close button only dismisses it.
 * Touches outside the dialog do not close it.
 */
package com.ralledor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.SelectXinzuoAdapter;
import com.ralledor.entity.XinzuoEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectXinzuoDialog extends Dialog {
    private RecyclerView mRecyclerView;
    private SelectXinzuoAdapter mSelectXinzuoAdapter;
    /**
     * Shared with the adapter by reference, so the refresh in initXinzuo shows whatever this list
     * holds.
     */
    private List<XinzuoEntity> mXinzuoList = new ArrayList<>();
    private RelativeLayout rl_confirm;
    private ImageView iv_close;
    private OnYesOnclickListener yesOnclickListener;
    private Context mContext;

    public void setYesOnclickListener(SelectXinzuoDialog.OnYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public SelectXinzuoDialog(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_xinzuo);
        // The user can leave only through the confirm or close button.
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_list);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mSelectXinzuoAdapter = new SelectXinzuoAdapter(mContext, mXinzuoList);
        mRecyclerView.setAdapter(mSelectXinzuoAdapter);
        initXinzuo();

        rl_confirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to VdsAgent before handling it.
                VdsAgent.onClick(this, view);
                //确定选择
                if (mSelectXinzuoAdapter.getCurrentSelect() == -1) {
                    ToastMaker.showShortToast("请选择您的星座");
                    return;
                }
                if (yesOnclickListener != null) {
                    // Adapter positions start at 0, so the first grid item is reported as 1. With
                    // no listener set, the dialog still closes.
                    yesOnclickListener.onYesClick(mSelectXinzuoAdapter.getCurrentSelect() + 1);
                }
                dismiss();
            }
        });

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Closes without calling the listener.
                dismiss();
            }
        });
    }

    /**
     * 刷新星座列表
     */
    private void initXinzuo() {
        mSelectXinzuoAdapter.notifyDataSetChanged();
    }

    public interface OnYesOnclickListener {

        void onYesClick(int xinzuo);
    }
}
