/*
 * Binds one withdrawal record per list row, filling five text views from a CashDetailBean held in
 * the inherited datas list. Rows are recycled through a ViewHolder stored in the view tag, so
 * inflation and findViewById run only once per row view. A withdraw state of 0 reveals a hint line
 * whose text depends on the stored user type.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.CashDetailBean;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.List;

public class GetCashDetailAdapter extends SimpleBaseAdapter<CashDetailBean> {
    public GetCashDetailAdapter(Context context, List lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        CashDetailBean audioDetailBean = datas.get(position);
        // A null view means there is no row to recycle; otherwise the holder saved by setTag below
        // is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_getcash_detail, null);
            holder = new ViewHolder();
            holder.tv_getcash_type = (TextView) view.findViewById(R.id.tv_getcash_type);
            holder.tv_getcash_time = (TextView) view.findViewById(R.id.tv_getcash_time);
            holder.tv_getcash_cash = (TextView) view.findViewById(R.id.tv_getcash_cash);
            holder.tv_getcash_state = (TextView) view.findViewById(R.id.tv_getcash_state);
            holder.tv_withdraw_hint = (TextView) view.findViewById(R.id.tv_withdraw_hint);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_getcash_type.setText(audioDetailBean.getOperate());
        holder.tv_getcash_time.setText(audioDetailBean.getTime());
        holder.tv_getcash_cash.setText(audioDetailBean.getMoney());
        holder.tv_getcash_state.setText(audioDetailBean.getState_name());
        // Both branches set visibility because a recycled row may still show the hint from an
        // earlier record; user type "2" picks the tarot hint string, and any other value picks the
        // muggle one.
        if (audioDetailBean.getWithdraw_state() == 0) {
            holder.tv_withdraw_hint.setVisibility(View.VISIBLE);
            boolean isTarot = SharedPrefrencesUtil.instance().getUserType().equals("2");
            holder.tv_withdraw_hint.setText(isTarot ? R.string.withdraw_hint_tarot : R.string.withdraw_hint_muggle);
        } else {
            holder.tv_withdraw_hint.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        TextView tv_getcash_type;
        TextView tv_getcash_time;
        TextView tv_getcash_cash;
        TextView tv_getcash_state;
        TextView tv_withdraw_hint;
    }
}
