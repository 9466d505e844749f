/*
 * Backs an expandable list of subscriptions. Each SubscribeGEntity is a group header showing its
 * date, and its getList() string holds a JSON array that fastjson parses into SubscribeChildEntity
 * rows. Nothing is cached: getChildrenCount and getChild each parse that string again on every
 * call, and getChildView goes through getChild. refreshDatas swaps the whole group list and tells
 * the list to redraw.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.SubscribeChildEntity;
import com.ralledor.entity.SubscribeGEntity;

import java.util.List;

public class SubcribeAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Set in the constructor from the context's layout-inflater system service, and used by both
     * view methods.
     */
    private LayoutInflater inflater = null;

    private List<SubscribeGEntity> subscribeGroup;

    public SubcribeAdapter(Context context, List<SubscribeGEntity> datas) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.subscribeGroup = datas;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return subscribeGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the length of the freshly parsed array, so a string holding three objects
        // gives 3 children.
        return JSON.parseArray(subscribeGroup.get(groupPosition).getList(), SubscribeChildEntity.class).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subscribeGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Parses the group's string again and indexes into it, so childPosition must be below
        // getChildrenCount for the same group.
        return JSON.parseArray(subscribeGroup.get(groupPosition).getList(), SubscribeChildEntity.class).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Since hasStableIds returns false, the list does not rely on
        // them staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pretime_group, null);
            viewHolder = new GroupViewHolder();
            viewHolder.tvGTime = (TextView) convertView.findViewById(R.id.tv_item_pretimep);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.tvGTime.setText(subscribeGroup.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is resolved before the view branch, so new and recycled views are filled from
        // the same data.
        final SubscribeChildEntity child = (SubscribeChildEntity) getChild(groupPosition, childPosition);
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_subscribe_child, null);
            viewHolder = new ChildViewHolder();
            viewHolder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_subscribe_head);
            viewHolder.tvMuggle = (TextView) convertView.findViewById(R.id.tv_item_subscribe_muggle);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_subscribe_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The avatar string is turned into a Uri for the Fresco SimpleDraweeView, which loads the
        // image itself.
        viewHolder.sdvHead.setImageURI(Uri.parse(child.getAvatar()));
        viewHolder.tvMuggle.setText(child.getMuggle());
        viewHolder.tvTime.setText(child.getPretime());
        return convertView;
    }

    private final class GroupViewHolder {
        TextView tvGTime;
    }

    private final class ChildViewHolder {
        TextView tvMuggle;
        TextView tvTime;
        SimpleDraweeView sdvHead;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

    /**
     * The new list replaces the old reference instead of being merged into it.
     * notifyDataSetChanged then makes the list query counts and views again.
     */
    public void refreshDatas(List<SubscribeGEntity> datas) {
        this.subscribeGroup = datas;
        notifyDataSetChanged();
    }

}
