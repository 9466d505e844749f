/*
 * Renders one row per income record in a list, using the datas and layoutInflater inherited from
 * SimpleBaseAdapter. Each row shows the formatted consult time, a description built from the
 * customer nickname and the consult type, and the paid amount with a plus sign. Recycled rows
 * reuse a ViewHolder kept in the view's tag.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.IncomeListEntity;
import com.ralledor.utils.ToolUtil;

import java.util.List;

public class IncomeAdapter extends SimpleBaseAdapter<IncomeListEntity> {

    public IncomeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeListEntity paymentBill = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflates against the parent without attaching it, so the row keeps its layout
            // parameters.
            convertView = layoutInflater.inflate(R.layout.item_frag_income, parent, false);
            holder = new ViewHolder();
            holder.tv_item_income_time = (TextView) convertView.findViewById(R.id.tv_item_income_time);
            holder.tv_item_income_content = (TextView) convertView.findViewById(R.id.tv_item_income_content);
            holder.tv_item_income = (TextView) convertView.findViewById(R.id.tv_item_income);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_income_time.setText(ToolUtil.timestamp2StrTime(paymentBill.getConsult_time()));
        // Consult type "1" reads as an immediate consultation and "2" as a booked one; both wrap
        // the nickname in the same prefix.
        if (paymentBill.getOrder_consult_type().equals("1")) {
            holder.tv_item_income_content.setText("麻瓜" + paymentBill.getMnickname() + "的立即咨询");
        } else if (paymentBill.getOrder_consult_type().equals("2")) {
            holder.tv_item_income_content.setText("麻瓜" + paymentBill.getMnickname() + "的预约咨询");
        }
        // The amount string is shown as-is, prefixed with "+".
        holder.tv_item_income.setText("+" + paymentBill.getPay_amount());
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_income_time, tv_item_income_content, tv_item_income;
    }
}
