/*
 * Binds each TarotHallEntity to a hall row showing the avatar, nickname, JSON-decoded tag labels,
 * price, paid count, instant and booked consultation status, and an introduction. Child views are
 * cached in a ViewHolder stored as the row's tag. Every view is set on each bind, so a recycled
 * row shows only the current entity. String fields are compared by calling equals on the entity
 * value, so a null quan, price, now_state, pre_state or introduce throws during binding.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.TarotHallEntity;

import java.util.List;

import me.next.tagview.TagCloudView;

public class TarotHallAdapter extends SimpleBaseAdapter<TarotHallEntity> {

    /**
     * The raw List goes to the typed base adapter, so an element that is not a TarotHallEntity
     * only fails at the implicit cast on datas.get in getView.
     */
    public TarotHallAdapter(Context c, List datas) {
        super(c, datas);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TarotHallEntity tarotInfo = datas.get(position);

        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the item root gets layout
            // parameters from the list but is returned unattached, as the adapter contract
            // requires.
            convertView = layoutInflater.inflate(R.layout.item_tarothall_list, parent, false);
            holder = new ViewHolder();

            holder.sdv_item_hall_head = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_hall_head);//塔罗师头像
            holder.tv_item_hall_nick = (TextView) convertView.findViewById(R.id.tv_item_hall_nick);//塔罗昵称
            holder.tcv_item_hall_label = (TagCloudView) convertView.findViewById(R.id.tcv_item_hall_label);//塔罗标签
            holder.tv_item_hall_price = (TextView) convertView.findViewById(R.id.tv_item_hall_price);//价格
            holder.tv_item_hall_price_type = (TextView) convertView.findViewById(R.id.tv_item_hall_price_type);
            holder.tv_item_hall_paynum = (TextView) convertView.findViewById(R.id.tv_item_hall_paynum);//XXX已付款
            holder.btn_hall_consultstatus = (Button) convertView.findViewById(R.id.btn_hall_consultstatus);//即时咨询状态
            holder.tv_hall_consultstatus = (TextView) convertView.findViewById(R.id.tv_hall_consultstatus);//即时咨询状态
            holder.btn_hall_prestatus = (Button) convertView.findViewById(R.id.btn_hall_prestatus);//预约咨询状态
            holder.tv_hall_prestatus = (TextView) convertView.findViewById(R.id.tv_hall_prestatus);//预约咨询状态
            holder.tv_hall_item_intro = (TextView) convertView.findViewById(R.id.tv_hall_item_intro);//塔罗师介绍
            holder.img_item_hall_coupon = (ImageView) convertView.findViewById(R.id.img_item_hall_coupon);//优惠券

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the exact string "1" shows the coupon badge; any other value hides it, which also
        // clears a badge left on a recycled row.
        if (tarotInfo.getQuan().equals("1")) {
            holder.img_item_hall_coupon.setVisibility(View.VISIBLE);
        } else {
            holder.img_item_hall_coupon.setVisibility(View.GONE);
        }
        holder.sdv_item_hall_head.setImageURI(Uri.parse(tarotInfo.getAvatar()));//塔罗师头像
        holder.tv_item_hall_nick.setText(tarotInfo.getNickname());//塔罗师昵称
        // The label field is parsed as a JSON array of strings. An empty array leaves the tag view
        // with no tags, so a recycled row does not keep the previous reader's labels.
        List<String> tags = com.alibaba.fastjson.JSON.parseArray(tarotInfo.getLabel(), String.class);//解析tag
        holder.tcv_item_hall_label.setTags(tags);//塔罗师标签

        // A price of "0" is shown as free with a fixed coin rate in place of the unit; otherwise a
        // price of "30" shows as "¥30" followed by "/" and the entity's unit.
        if (tarotInfo.getPrice().equals("0")) {
            holder.tv_item_hall_price.setText("免费");//免费价格
            holder.tv_item_hall_price_type.setText("(500心币/问题)");
        } else {
            holder.tv_item_hall_price.setText("¥" + tarotInfo.getPrice());//价格
            holder.tv_item_hall_price_type.setText("/" + tarotInfo.getUnit());
        }
        holder.tv_item_hall_paynum.setText(tarotInfo.getPayed() + "人已付款");//XXX人已付款

        //即时咨询状态
        if (tarotInfo.getNow_state().equals("1")) {
            holder.tv_hall_consultstatus.setText("即时咨询已开启");
            holder.btn_hall_consultstatus.setEnabled(true);
        } else {
            holder.tv_hall_consultstatus.setText("即时咨询未开启");
            holder.btn_hall_consultstatus.setEnabled(false);
        }
        //预约咨询状态
        if (tarotInfo.getPre_state().equals("1")) {
            holder.btn_hall_prestatus.setEnabled(true);
            holder.tv_hall_prestatus.setText("预约已开启");
        } else if (tarotInfo.getPre_state().equals("2")) {
            holder.btn_hall_prestatus.setEnabled(true);
            holder.tv_hall_prestatus.setText("预约已满");
        } else {
            holder.btn_hall_prestatus.setEnabled(false);
            holder.tv_hall_prestatus.setText("预约未开启");
        }
        // Only an exactly empty introduction gets the placeholder; whitespace-only text is shown
        // as it is.
        if (tarotInfo.getIntroduce().equals("")) {
            holder.tv_hall_item_intro.setText("暂无介绍");
        } else {
            holder.tv_hall_item_intro.setText(tarotInfo.getIntroduce());
        }


        return convertView;
    }

    /**
     * One instance per inflated row, kept in its tag so findViewById runs only when the row is
     * first inflated.
     */
    class ViewHolder {
        ImageView img_item_hall_coupon;
        TextView tv_hall_item_intro;
        SimpleDraweeView sdv_item_hall_head;
        TextView tv_item_hall_nick;
        TagCloudView tcv_item_hall_label;
        TextView tv_item_hall_price;
        TextView tv_item_hall_price_type;
        TextView tv_item_hall_paynum;
        Button btn_hall_consultstatus;
        TextView tv_hall_consultstatus;
        Button btn_hall_prestatus;
        TextView tv_hall_prestatus;

    }
}
