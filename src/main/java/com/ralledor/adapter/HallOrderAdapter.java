/*
 * Shows a list of plain order-type strings and marks one row, chosen through setSelectItem, in
 * purple with a trailing check icon. The first row is marked until another index is set. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.utils.PxUtils;

import java.util.List;

public class HallOrderAdapter extends SimpleBaseAdapter {
    private int selectItem = 0;

    public HallOrderAdapter(Context context, List lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        String orderType = (String) datas.get(position);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_dialog_order, viewGroup, false);
            holder = new ViewHolder();
            holder.tvOrder = (TextView) view.findViewById(R.id.tv_item_dialog_order);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvOrder.setText(orderType);
        // Both branches reset the text color and compound drawables, since a recycled row could
        // still carry the highlight of a previously selected position.
        if (position == selectItem) {
            holder.tvOrder.setTextColor(ContextCompat.getColor(c, R.color.purple));
            Drawable drawable = c.getResources().getDrawable(R.mipmap.icon_right);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first; the padding is 16dp converted to pixels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvOrder.setCompoundDrawables(null, null, drawable, null);
            holder.tvOrder.setCompoundDrawablePadding(PxUtils.dp2px(c, 16));
        } else {
            holder.tvOrder.setTextColor(ContextCompat.getColor(c, R.color.GrayDeep01));
            holder.tvOrder.setCompoundDrawables(null, null, null, null);
        }
        return view;
    }

    public void setSelectItem(int select) {
        selectItem = select;
    }

    public static class ViewHolder {
        TextView tvOrder;
    }
}
