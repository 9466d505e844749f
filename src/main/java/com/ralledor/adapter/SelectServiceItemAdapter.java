/*
 * Adapter over ServiceEntity items, built on SimpleBaseAdapter, that shows each entry's name,
 * price and unit in one row. The row at index p is drawn with a highlighted background and white
 * text, and every other row gets a transparent background and gray text. setSelectPosition only
 * stores the index, so the list shows the change only once rows are drawn again.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.utils.L;

import java.util.List;

public class SelectServiceItemAdapter extends SimpleBaseAdapter<ServiceEntity>{

    public SelectServiceItemAdapter(Context context, List<ServiceEntity> mgroups) {
        super(context, mgroups);

    }
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectPosition is called.
     */
    private int p=0;
    public void setSelectPosition(int position) {
        p=position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        L.e("getView()-----"+p);

        ViewHolder holder;
        // The views are inflated and looked up only when no recycled row is passed in. The holder
        // is stored in the view's tag so reused rows can skip the findViewById calls.
        if(convertView==null){
            convertView=View.inflate(c,R.layout.selectservice_item_layout,null);
            holder=new ViewHolder();
            holder.llserviceselect= (LinearLayout) convertView.findViewById(R.id.ll_selectserviceitem);
            holder.tvserviceselectname= (TextView) convertView.findViewById(R.id.tv_selectserviceitem_name);
            holder.tvserviceselectprice= (TextView) convertView.findViewById(R.id.tv_selectserviceitem_price);
            holder.tvserviceselectunit= (TextView) convertView.findViewById(R.id.tv_selectserviceitem_unit);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.tvserviceselectname.setText(datas.get(position).getName());
        holder.tvserviceselectprice.setText(datas.get(position).getPrice());
        holder.tvserviceselectunit.setText(datas.get(position).getUnit());
        // Both branches set the background and all three text colours, so a recycled row that was
        // highlighted is fully reset when it shows another position.
        if(position==p){
            holder.llserviceselect.setBackgroundResource(R.drawable.bg_tag1);
            holder.tvserviceselectname.setTextColor(c.getResources().getColor(R.color.White));
            holder.tvserviceselectprice.setTextColor(c.getResources().getColor(R.color.White));
            holder.tvserviceselectunit.setTextColor(c.getResources().getColor(R.color.White));
        }else {
            holder.llserviceselect.setBackgroundResource(R.drawable.bg_tab_transparent01);
            holder.tvserviceselectname.setTextColor(c.getResources().getColor(R.color.GrayDeep02));
            holder.tvserviceselectprice.setTextColor(c.getResources().getColor(R.color.GrayDeep02));
            holder.tvserviceselectunit.setTextColor(c.getResources().getColor(R.color.GrayDeep02));
        }
        return convertView;
    }
    /**
     * Caches the four views of one row so getView can reuse them through the row's tag.
     */
    class ViewHolder{
        LinearLayout llserviceselect;
        TextView tvserviceselectname,tvserviceselectprice,tvserviceselectunit;
    }
}
