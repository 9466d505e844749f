/*
 * Renders TarotServiceBean entries from SimpleBaseAdapter's datas as dialog rows and highlights
 * one index. getView reuses convertView together with the ViewHolder stored in its tag. It then
 * sets the name, the price prefixed with ¥, and the unit, and chooses pink-with-white or gray
 * styling by comparing the position with selectItem.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.TarotServiceBean;

import java.util.List;

public class ServiceDialogAdapter extends SimpleBaseAdapter {

    /**
     * Starts at 0, so the first entry is highlighted until setSelectItem is called.
     */
    private int selectItem = 0;//当前选中项

    public ServiceDialogAdapter(Context context, List list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TarotServiceBean entity = (TarotServiceBean) datas.get(position);
        ViewHolder holder;
        // A new row is inflated and its views are looked up only when there is no view to reuse. A
        // reused view gets its holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_dialog_service, parent, false);
            holder = new ViewHolder();
            holder.tvService = convertView.findViewById(R.id.tv_idialog_service);
            holder.tvPrice = convertView.findViewById(R.id.tv_idialog_price);
            holder.tvUnit = convertView.findViewById(R.id.tv_idialog_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvService.setText(entity.getName());
        holder.tvPrice.setText("¥" + entity.getPrice());
        holder.tvUnit.setText(entity.getUnit());
        //设置背景色
        if (position == selectItem) {
            convertView.setBackgroundResource(R.drawable.bg_rec8_pink);
            holder.tvService.setTextColor(Color.WHITE);
            holder.tvPrice.setTextColor(Color.WHITE);
            holder.tvUnit.setTextColor(Color.WHITE);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_rec8_gray);
            holder.tvService.setTextColor(ContextCompat.getColor(c, R.color.GrayDeep02));
            holder.tvPrice.setTextColor(ContextCompat.getColor(c, R.color.Red01));
            holder.tvUnit.setTextColor(ContextCompat.getColor(c, R.color.GrayDeep02));
        }
        return convertView;
    }


    //选中项发生变化时调用
    public void setSelectItem(int selectItem) {
        // Only stores the index, so the highlight moves the next time getView runs for the
        // affected rows.
        this.selectItem = selectItem;
    }

    public static class ViewHolder {
        TextView tvService;
        TextView tvPrice;
        TextView tvUnit;
    }

}
