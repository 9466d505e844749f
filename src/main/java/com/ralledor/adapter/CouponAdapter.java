/*
 * Fills coupon list rows, caching each row's views in a holder stored as the view's tag so
 * recycled rows skip the lookups. Each bind maps the coupon state to a background and a stamp,
 * then formats the threshold, price, expiry and zone text. For server id "10" it hides the amount
 * views; for other ids it restores them.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.CouponBean;

import java.util.List;

public class CouponAdapter extends SimpleBaseAdapter<CouponBean> {


    public CouponAdapter(Context c, List<CouponBean> datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CouponBean couponBean = datas.get(position);
        if (convertView == null) {
            // Inflating against parent without attaching keeps the row layout's own layout
            // parameters.
            convertView = layoutInflater.inflate(R.layout.item_coupon, parent, false);
            holder = new ViewHolder();
            holder.rlayout_coupon_state = (RelativeLayout) convertView.findViewById(R.id.rlayout_coupon_state);
            holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.tv_coupon_canuse = (TextView) convertView.findViewById(R.id.tv_coupon_canuse);
            holder.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.img_coupon_state = (ImageView) convertView.findViewById(R.id.img_coupon_state);
            holder.tv_coupon_rule = (TextView) convertView.findViewById(R.id.tv_item_coupon_rule);
            holder.tv_coupon_rmb = (TextView) convertView.findViewById(R.id.tv_coupon_rmb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //-1过期2用过1正常
        String state = couponBean.getState();
        if (state.equals("1")) {
            holder.rlayout_coupon_state.setBackgroundResource(R.mipmap.bg_coupon_red);
            holder.img_coupon_state.setVisibility(View.GONE);
        } else if (state.equals("-1")) {
            holder.rlayout_coupon_state.setBackgroundResource(R.mipmap.bg_coupon_gray);
            holder.img_coupon_state.setVisibility(View.VISIBLE);
            holder.img_coupon_state.setImageResource(R.mipmap.bg_coupon_past);
        } else if (state.equals("2")) {
            holder.rlayout_coupon_state.setBackgroundResource(R.mipmap.bg_coupon_gray);
            holder.img_coupon_state.setVisibility(View.VISIBLE);
            holder.img_coupon_state.setImageResource(R.mipmap.bg_coupon_used);
        }
        holder.tv_coupon_name.setText(couponBean.getName());
        // For example, canuse "100" shows "满100元可用".
        holder.tv_coupon_canuse.setText("满" + couponBean.getCanuse() + "元可用");
        holder.tv_coupon_price.setText(couponBean.getPrice());
        // A null expiry leaves the text view untouched, which on a recycled row still shows the
        // previous coupon's date.
        if (couponBean.getTime() != null) {
            holder.tv_coupon_time.setText("有效期至" + couponBean.getTime());
        }
        holder.tv_coupon_rule.setText("可在" + couponBean.getServer_name() + "专区使用");
        // A null server id throws here; only the exact string "10" hides the currency sign, price
        // and threshold.
        if (couponBean.getServer_id().equals("10")) {
            holder.tv_coupon_rmb.setVisibility(View.GONE);
            holder.tv_coupon_price.setVisibility(View.GONE);
            holder.tv_coupon_canuse.setVisibility(View.GONE);
        } else {
            // 复用的条目需恢复可见
            holder.tv_coupon_rmb.setVisibility(View.VISIBLE);
            holder.tv_coupon_price.setVisibility(View.VISIBLE);
            holder.tv_coupon_canuse.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds one row's looked-up views; being static, it keeps no reference to the adapter.
     */
    private static class ViewHolder {

        RelativeLayout rlayout_coupon_state;

        TextView tv_coupon_name;
        TextView tv_coupon_canuse;
        TextView tv_coupon_price;
        TextView tv_coupon_time;
        ImageView img_coupon_state;
        TextView tv_coupon_rule;
        TextView tv_coupon_rmb;
    }
}
