/*
 * Shows the name of each ServiceEntity as a single text row, coloured and labelled according to
 * its access string.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.ServiceEntity;

import java.util.List;

public class ServiceTypeItemAdapter extends SimpleBaseAdapter<ServiceEntity> {

    public ServiceTypeItemAdapter(Context c, List<ServiceEntity> datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and tags a holder; a recycled row reuses the holder from
        // its tag.
        ViewHolder viewHolder = null;
        View v = convertView;
        if (v == null) {
            viewHolder = new ViewHolder();
            v = View.inflate(c, R.layout.activity_consulttype_item, null);
            viewHolder.tvname = (TextView) v.findViewById(R.id.tv_servicetype);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // The plain name is set first, and access 0 then overwrites it with a suffix added.
        viewHolder.tvname.setText(this.datas.get(position).getName());

        // Access 0 greys the text and appends (未审核). Access 1 and 2 both use the GrayDeep02
        // colour. Any other value keeps the colour left on the recycled row.
        switch (this.datas.get(position).getAccess()) {
            case "0":
                viewHolder.tvname.setTextColor(Color.GRAY);
                viewHolder.tvname.setText(this.datas.get(position).getName() + "(未审核)");
                break;
            case "1":
                viewHolder.tvname.setTextColor(c.getResources().getColor(R.color.GrayDeep02));
                break;
            case "2":
                viewHolder.tvname.setTextColor(c.getResources().getColor(R.color.GrayDeep02));
                break;
        }
        return v;
    }
    class ViewHolder{
        TextView tvname;
    }
}
