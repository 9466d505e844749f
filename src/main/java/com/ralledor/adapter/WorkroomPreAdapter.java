/*
 * Grid adapter that draws a cell for each time slot, showing the slot's hour and minute. It also
 * shows an appointed marker, a selected marker, and a background and text colour for three states:
 * past, being selected, or open. All state is read from the entity's flags; the adapter keeps none
 * of its own, so changing a cell means changing its entity and refreshing the adapter. Cells are
 * recycled through a holder kept in the view's tag.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.WorkroomPreEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class WorkroomPreAdapter extends SimpleBaseAdapter<WorkroomPreEntity> {

    /**
     * One formatter serves every cell; it uses the device's default time zone, so the shown hour
     * depends on it.
     */
    private SimpleDateFormat sdf;

    public WorkroomPreAdapter(Context context, List<WorkroomPreEntity> datas) {
        super(context, datas);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkroomPreEntity timeData = datas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gridview_workroom, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img_sub_appointed = ((ImageView) convertView.findViewById(R.id.img_sub_appointed));
            viewHolder.img_sub_selected = ((ImageView) convertView.findViewById(R.id.img_sub_selected));
            viewHolder.tv_workroom_time = ((TextView) convertView.findViewById(R.id.tv_workroom_time));
            viewHolder.rlayout_item_gvworkroom = ((RelativeLayout) convertView.findViewById(R.id.rlayout_item_gvworkroom));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each marker's visibility is set in both branches so a recycled cell does not keep the
        // previous slot's markers.
        if (timeData.isTimeAppointed()) {
            viewHolder.img_sub_appointed.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_sub_appointed.setVisibility(View.GONE);
        }
        // Past slots get a gray background and the default text color.
        if (timeData.isTimeUnSelected()) {//该时段已经过去了
            viewHolder.rlayout_item_gvworkroom.setBackgroundResource(R.color.Gray01);
            viewHolder.tv_workroom_time.setTextColor(ContextCompat.getColor(c, R.color.Gray03));
        } else {
            // The past-slot check above takes priority, so a past slot that is also flagged as
            // being selected still shows gray.
            if (timeData.isTimeWillSelected()) {//正在选择
                viewHolder.rlayout_item_gvworkroom.setBackgroundResource(R.color.Pink01);
                viewHolder.tv_workroom_time.setTextColor(ContextCompat.getColor(c, R.color.White));
            } else {//可选可不选
                viewHolder.rlayout_item_gvworkroom.setBackgroundResource(R.color.White);
                viewHolder.tv_workroom_time.setTextColor(ContextCompat.getColor(c, R.color.Gray03));
            }
        }
        if (timeData.isTimeSelected()) {
            viewHolder.img_sub_selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_sub_selected.setVisibility(View.GONE);
        }
        // getTime must be a decimal string of epoch milliseconds; anything else makes
        // Long.parseLong throw.
        String format = sdf.format(Long.parseLong(timeData.getTime()));
        // Characters 11 to 15 of the yyyy-MM-dd HH:mm:ss pattern are the HH:mm part, so a value
        // ending in 09:30:00 shows 09:30.
        viewHolder.tv_workroom_time.setText(format.substring(11, 16));
        return convertView;
    }

    private final class ViewHolder {
        ImageView img_sub_appointed;
        ImageView img_sub_selected;
        TextView tv_workroom_time;
        RelativeLayout rlayout_item_gvworkroom;
    }
}
