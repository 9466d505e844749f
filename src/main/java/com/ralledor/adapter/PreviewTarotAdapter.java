/*
 * Feeds an ExpandableListView of bookable times. Each group is a PreTimePEntity whose cont string
 * holds a JSON array, and its children are the PreTimeEntity items parsed from it. Counts and
 * children are parsed again from that string on every call rather than cached. Row views are
 * reused through holders kept in the view tag. Child holders remember the row's inflated look so
 * that rows not in state "2" can be put back to it.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.entity.PreTimeEntity;
import com.ralledor.entity.PreTimePEntity;
import com.ralledor.utils.Util;

import java.util.List;

public class PreviewTarotAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater = null;
    private List<PreTimePEntity> preTimeGroup;
    private Context mContext;

    public PreviewTarotAdapter(Context context, List<PreTimePEntity> preTimeGroup) {
        // The inflater comes from the context's system service and is reused for every group and
        // child row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.preTimeGroup = preTimeGroup;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return preTimeGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's cont must parse to a JSON array of PreTimeEntity, since the count is the
        // size of the parsed list.
        List<PreTimeEntity> entities = JSON.parseArray(preTimeGroup.get(groupPosition).getCont(), PreTimeEntity.class);
        return entities.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return preTimeGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Parses the whole array again and picks one element, so the child index must be below the
        // count from getChildrenCount.
        return JSON.parseArray(preTimeGroup.get(groupPosition).getCont(), PreTimeEntity.class).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, matching hasStableIds returning false: a group's id changes when
        // the list order changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A new row gets a holder stored in its tag. A reused row reads that holder back instead
        // of searching its views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pretime_group, null);
            holder = new GroupViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_pretimep);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A group titled "now" keeps its view but is hidden. The else branch is needed because a
        // recycled view may have been hidden for such a group.
        if ("now".equals(preTimeGroup.get(groupPosition).getTit())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // The title is turned into display text by Util.getShowTime1, and this runs even for the
        // hidden "now" group.
        holder.tvTime.setText(Util.getShowTime1(preTimeGroup.get(groupPosition).getTit()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // The child is parsed before the view is chosen, so each child view request parses the
        // group's array once.
        PreTimeEntity child = (PreTimeEntity) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pretime_child, null);
            holder = new ChildViewHolder();
            holder.tvTimeC = (TextView) convertView.findViewById(R.id.tv_item_pretimec);
            holder.tvTimeStatus = (TextView) convertView.findViewById(R.id.tv_item_pretime_status);
            holder.ivClock = (ImageView) convertView.findViewById(R.id.img_pretime_child_clock);
            holder.imgStatus = (RelativeLayout) convertView.findViewById(R.id.rl_item_pretime_status);
            // The drawable, text colors and visibilities captured here are the layout's own, taken
            // before any state styling, and the else branch below restores them.
            holder.clockDefault = holder.ivClock.getDrawable();
            holder.colorDefault = holder.tvTimeC.getTextColors();
            holder.imgStatusVisDefault = holder.imgStatus.getVisibility();
            holder.tvTimeStatusVisDefault = holder.tvTimeStatus.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tvTimeC.setText(child.getPretime());
        // getState must not be null. Only state "2" restyles the row; other states restore the
        // look the row had when inflated.
        if (child.getState().equals("2")) {
            //不可预约
            holder.ivClock.setImageResource(R.mipmap.icon_clockg);
            holder.tvTimeC.setTextColor(ContextCompat.getColor(mContext, R.color.Gray04));
            holder.imgStatus.setVisibility(View.GONE);
            holder.tvTimeStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivClock.setImageDrawable(holder.clockDefault);
            holder.tvTimeC.setTextColor(holder.colorDefault);
            holder.imgStatus.setVisibility(holder.imgStatusVisDefault);
            holder.tvTimeStatus.setVisibility(holder.tvTimeStatusVisDefault);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    private class GroupViewHolder {
        TextView tvTime;
    }

    /**
     * Holds the row's views plus their inflated defaults. The defaults are set once per row view
     * and are not changed afterwards.
     */
    private class ChildViewHolder {
        TextView tvTimeC;
        TextView tvTimeStatus;
        ImageView ivClock;
        RelativeLayout imgStatus;
        Drawable clockDefault;
        ColorStateList colorDefault;
        int imgStatusVisDefault;
        int tvTimeStatusVisDefault;
    }

}
