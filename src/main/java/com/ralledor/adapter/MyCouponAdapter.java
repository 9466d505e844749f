/*
 * Renders the user's coupon list. Each row's background and stamp come from the coupon state, and
 * the texts show name, spending threshold, price, expiry and the service area where it applies.
 * Coupons for server "10" with price "0" hide the amount, currency and threshold views. Every
 * visibility is set in both directions so that recycled rows drop the previous coupon's look.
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

/**
 * Describe: 我的优惠券列表
 */
public class MyCouponAdapter extends SimpleBaseAdapter<CouponBean> {
    public MyCouponAdapter(Context context, List<CouponBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponBean couponBean = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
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

        String state = couponBean.getState();
        // State "1" gives the red background with no stamp. State "-1" gives a gray background
        // with the expired stamp, and "2" a gray background with the used stamp. Any other state
        // leaves these two views as they were.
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
        // Builds the threshold text around the canuse amount, for example canuse "50" gives
        // "满50元可用".
        holder.tv_coupon_canuse.setText("满" + couponBean.getCanuse() + "元可用");
        holder.tv_coupon_price.setText(couponBean.getPrice());
        // The expiry line is written only when a time is present.
        if (couponBean.getTime() != null) {
            holder.tv_coupon_time.setText("有效期至" + couponBean.getTime());
        }
        holder.tv_coupon_rule.setText("可在"+couponBean.getServer_name() + "专区使用");

        // Both conditions must hold: a coupon with server "10" and price "0" hides its amount,
        // currency sign and threshold, and every other coupon shows them.
        if ("10".equals(couponBean.getServer_id()) && "0".equals(couponBean.getPrice())) {
            holder.tv_coupon_rmb.setVisibility(View.GONE);
            holder.tv_coupon_price.setVisibility(View.GONE);
            holder.tv_coupon_canuse.setVisibility(View.GONE);
        } else {
            holder.tv_coupon_rmb.setVisibility(View.VISIBLE);
            holder.tv_coupon_price.setVisibility(View.VISIBLE);
            holder.tv_coupon_canuse.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Static so it keeps no reference to the adapter; it caches the row's views once per
     * inflation.
     */
    private static class ViewHolder {
        private RelativeLayout rlayout_coupon_state;
        private TextView tv_coupon_name, tv_coupon_canuse, tv_coupon_price, tv_coupon_time, tv_coupon_rule, tv_coupon_rmb;
        private ImageView img_coupon_state;
    }
}
