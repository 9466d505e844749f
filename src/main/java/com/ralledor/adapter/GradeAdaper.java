/*
 * Fills one row per grade history entry with its type, formatted time, content and grade number,
 * reusing row views through a ViewHolder kept in the view tag.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.GradeListEntity;
import com.ralledor.utils.ToolUtil;

import java.util.List;

public class GradeAdaper extends SimpleBaseAdapter<GradeListEntity>{

    public GradeAdaper(Context context, List lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        GradeListEntity entity = datas.get(position);
        if (view == null) {
            // Inflating against the parent without attaching keeps the layout params from the row
            // layout, while the adapter view attaches the row itself.
            view = layoutInflater.inflate(R.layout.item_my_grade, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_item_action = (TextView) view.findViewById(R.id.tv_item_grade_action);
            holder.tv_item_action_time = (TextView) view.findViewById(R.id.tv_item_grade_time);
            holder.tv_item_action_track = (TextView) view.findViewById(R.id.tv_item_grade_track);
            holder.tv_item_action_suffer = (TextView) view.findViewById(R.id.tv_item_grade_suffer);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_item_action.setText(entity.getG_type());
        // The raw G_time value goes through ToolUtil.timestamp2StrTime before display, while the
        // other three fields are shown as returned.
        holder.tv_item_action_time.setText(ToolUtil.timestamp2StrTime(entity.getG_time()));
        holder.tv_item_action_track.setText(entity.getG_content());
        holder.tv_item_action_suffer.setText(entity.getG_gradenum());
        return view;
    }
    /**
     * Caches the four TextViews so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        TextView tv_item_action ;
        TextView tv_item_action_time ;
        TextView tv_item_action_track ;
        TextView tv_item_action_suffer ;
    }
}
