/*
 * Lists coupons the user can pick from, and colours each one by whether the product price reaches
 * the coupon's spending threshold. The price is fixed at construction, with -1 meaning no price,
 * and getView compares it with each coupon's canuse value on every bind. Rows are recycled through
 * a ViewHolder kept in the view tag. Because of that, every field is set again on each bind,
 * including clearing the expiry text and restoring visibility.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.CouponBean;

import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponBean> mDataList;
    /**
     * Price the coupons are checked against. A value of -1 means no price was given, and then
     * every coupon gets the red background.
     */
    private float mProductPrice;

    public ChooseCouponAdapter(Context context, List<CouponBean> dataList, float productPrice) {
        mContext = context;
        mDataList = dataList;
        mProductPrice = productPrice;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CouponBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        CouponBean bean = mDataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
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
        // The state badge is hidden for every row.
        holder.img_coupon_state.setVisibility(View.GONE);

        //商品价格达到使用门槛或未指定价格时给红色背景，否则给灰色背景
        float useWhere = Float.parseFloat(bean.getCanuse());
        // canuse is parsed as a float, so it must hold a number. For example, with a price of 80 a
        // coupon needing 100 gets the gray background and one needing 50 gets red. Equal values
        // count as reaching the threshold.
        if (mProductPrice != -1) {
            if (mProductPrice >= useWhere) {
                holder.rlayout_coupon_state.setBackgroundResource(R.mipmap.bg_coupon_red);
            } else {
                holder.rlayout_coupon_state.setBackgroundResource(R.mipmap.bg_coupon_gray);
            }
        } else {
            holder.rlayout_coupon_state.setBackgroundResource(R.mipmap.bg_coupon_red);
        }

        holder.tv_coupon_name.setText(bean.getName());//名字
        holder.tv_coupon_canuse.setText("满" + bean.getCanuse() + "元可用");//多少元可用
        holder.tv_coupon_price.setText(bean.getPrice());//可以抵扣的金额
        // A null time is set to an empty string rather than skipped, so a recycled row does not
        // keep the previous coupon's expiry date.
        if (bean.getTime() != null) {
            holder.tv_coupon_time.setText("有效期至" + bean.getTime());//到什么时候有效
        } else {
            holder.tv_coupon_time.setText("");
        }
        holder.tv_coupon_rule.setText("可在" + bean.getServer_name() + "专区使用");
        // Only a coupon with server_id "10" and price "0" hides the currency sign, the amount and
        // the threshold. Both values are compared as strings, so a price of "0.00" would not
        // match. Every other coupon sets these views visible again, which a recycled row needs
        // after it has shown the hidden case.
        if ("10".equals(bean.getServer_id()) && "0".equals(bean.getPrice())) {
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

    private static class ViewHolder {
        ImageView img_coupon_state;
        RelativeLayout rlayout_coupon_state;
        TextView tv_coupon_name;
        TextView tv_coupon_canuse;
        TextView tv_coupon_price;
        TextView  tv_coupon_time;
        TextView tv_coupon_rule;
        TextView tv_coupon_rmb;
    }
}
