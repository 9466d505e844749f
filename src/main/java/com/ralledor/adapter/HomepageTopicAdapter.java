/*
 * Backs an ExpandableListView in which each group is a TopicParentEntity shown as a day and a
 * month. The group's children are MyTopicEntity items parsed from the group's JSON data string.
 * getChildrenCount and getChild parse that JSON again on every call and keep no cache, so a child
 * row costs one full parse of its group. Group and child rows reuse recycled views through
 * ViewHolders stored in each view's tag. Ids are plain positions, and hasStableIds reports false
 * to match.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.MyTopicEntity;
import com.ralledor.entity.TopicParentEntity;
import com.ralledor.utils.ToolUtil;

import java.util.List;

@Deprecated
public class HomepageTopicAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<TopicParentEntity> topicGroup;
    private LayoutInflater inflater = null;

    public HomepageTopicAdapter(Context context, List<TopicParentEntity> topicGroup) {
        // The inflater is fetched once here and shared by both row types.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载XML文件的对象
        this.topicGroup = topicGroup;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return topicGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Parses the whole group's JSON just to count it; the list is thrown away afterwards.
        List<MyTopicEntity> childrenMap = JSON.parseArray(topicGroup.get(groupPosition).getData(), MyTopicEntity.class);
        return childrenMap.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return topicGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Parses the group's JSON again and indexes into the fresh list, so getChildView pays this
        // cost for each child it draws.
        List<MyTopicEntity> childrenMap = JSON.parseArray(topicGroup.get(groupPosition).getData(), MyTopicEntity.class);
        return childrenMap.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which change when the data changes; this is why hasStableIds returns
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in the tag gives the child views without repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homepage_topicp, null);
            holder = new GroupViewHolder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_item_homepage_day);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_item_homepage_month);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The formatted time must be at least 10 characters long. Characters 8–9 become the day,
        // and characters 5–6 become the month followed by "月".
        String time = ToolUtil.timestamp2StrTime(topicGroup.get(groupPosition).getTime());
        holder.tvDay.setText(time.substring(8, 10));
        holder.tvMonth.setText(time.substring(5, 7) + "月");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fetched through getChild, so this reparses the group's JSON for every child row drawn.
        MyTopicEntity mTopicItem = (MyTopicEntity) getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homepage_topicc, null);
            holder = new ChildViewHolder();
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_item_homepage_group_name);
            holder.tvTags = (TextView) convertView.findViewById(R.id.tv_item_homepage_tags);
            holder.llayoutTags = (LinearLayout) convertView.findViewById(R.id.llayout_homepage_tags);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_homepage_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_homepage_content);
            holder.sdvCover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_homepage_cover);
            holder.tvLook = (TextView) convertView.findViewById(R.id.tv_item_homepage_topic_look);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_item_homepage_topic_like);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_item_homepage_topic_comment);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tvGroupName.setText(mTopicItem.getGroup_name());
        // Both branches set visibility because rows are recycled. An empty tags string hides the
        // whole tag layout, and any other value shows it again with the text.
        if(mTopicItem.getTags().equals(""))
            holder.llayoutTags.setVisibility(View.GONE);
        else {
            holder.llayoutTags.setVisibility(View.VISIBLE);
            holder.tvTags.setText(mTopicItem.getTags());
        }
        holder.tvTitle.setText(mTopicItem.getTitle());
        holder.tvContent.setText(mTopicItem.getContent());
        // The cover string is parsed into a Uri for the Fresco view and is not checked for
        // emptiness first.
        holder.sdvCover.setImageURI(Uri.parse(mTopicItem.getCover()));
        holder.tvLook.setText(mTopicItem.getClick());
        holder.tvLike.setText(mTopicItem.getLike());
        holder.tvComment.setText(mTopicItem.getReplay());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows are not selectable, so the list does not treat them as
        // selectable items.
        return false;
    }

    // Group ViewHolder
    private class GroupViewHolder{
        /**
         * Holds the day and month labels of a group row so they are looked up only once per
         * inflated view.
         */
        TextView tvDay,tvMonth;
    }

    // Child ViewHolder
    private class ChildViewHolder{
        /**
         * Holds every label, the cover and the tag container of a child row, filled once when the
         * row is inflated.
         */
        TextView tvGroupName, tvTags, tvTitle, tvContent, tvLook, tvLike, tvComment;
        SimpleDraweeView sdvCover;
        LinearLayout llayoutTags;
    }
}
