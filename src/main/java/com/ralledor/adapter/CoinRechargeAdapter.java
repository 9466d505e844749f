/*
 * Shows coin recharge options, one row per CoinRechargeInfo, with its type as text and a status
 * button. Rows are recycled through a ViewHolder held in the view tag.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.CoinRechargeInfo;

import java.util.List;

public class CoinRechargeAdapter extends SimpleBaseAdapter<CoinRechargeInfo> {


    public CoinRechargeAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CoinRechargeInfo coinRechargeInfo = datas.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_coin_recharge,
                    null);
            holder = new ViewHolder();
            holder.tvCoinType = (TextView) convertView
                    .findViewById(R.id.tv_item_coin_recharge);
            holder.btnStatus = (Button) convertView
                    .findViewById(R.id.btn_coin_recharge_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The button is enabled only when isStatus is true. It gets no click listener here.
        holder.btnStatus.setEnabled(coinRechargeInfo.isStatus());
        holder.tvCoinType.setText(coinRechargeInfo.getType());


        return convertView;
    }

    class ViewHolder {
        TextView tvCoinType;
        Button btnStatus;
    }
}
