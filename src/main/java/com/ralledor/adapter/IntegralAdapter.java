/*
 * Renders one row per points record, with the action text, the formatted time and the points
 * amount. It uses the inflater and list inherited from SimpleBaseAdapter, and a ViewHolder in the
 * view's tag lets recycled rows skip view lookups.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.IntegralListEntity;
import com.ralledor.utils.ToolUtil;

import java.util.List;

public class IntegralAdapter extends SimpleBaseAdapter<IntegralListEntity> {
    public IntegralAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralListEntity integralListEntity = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_coin, parent, false);
            holder = new ViewHolder();
            holder.tv_item_action = (TextView) convertView.findViewById(R.id.tv_item_action);
            holder.tv_item_action_time = (TextView) convertView.findViewById(R.id.tv_item_action_time);
            holder.tv_item_action_suffer = (TextView) convertView.findViewById(R.id.tv_item_action_suffer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_action.setText(integralListEntity.getI_content());
        // The record's timestamp is turned into display text by ToolUtil.
        holder.tv_item_action_time.setText(ToolUtil.timestamp2StrTime(integralListEntity.getI_time()));
        // The amount is set as text straight from the entity, with no sign or formatting added.
        holder.tv_item_action_suffer.setText(integralListEntity.getI_integralnum());
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_item_action, tv_item_action_time, tv_item_action_suffer;
    }
}
