/*
 * Backs a two-level expandable home-page list of recommended readers. Each group is one
 * RecommendTarotEntity showing a title and a "more" link, and its children are that entity's
 * UserList entries, each drawn as a profile card. Group and child views are recycled through
 * tag-held view holders, so every bind rewrites each field and click listener for the current
 * position. Tapping "more" opens UpFastestTarotActivity for the group's recommend id, and tapping
 * a card opens TarotHomePageActivity for that user and records a behaviour event.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.entity.RecommendTarotEntity;
import com.ralledor.entity.UserList;
import com.ralledor.utils.StatisticsUtil;
import com.ralledor.utils.ToolUtil;

import java.util.List;

/**
 * 首页：推荐
 */

@Deprecated
public class RecommendTarotAdapter extends BaseExpandableListAdapter {

    /**
     * Used both to start activities from click handlers and to draw rating marks.
     */
    private Context mContext;
    /**
     * Backing data, held by reference, so changes the caller makes to this list show up on the
     * next redraw.
     */
    private List<RecommendTarotEntity> datas;
    private LayoutInflater inflater = null;

    /**
     * The inflater is fetched once here and reused for every group and child row.
     */
    public RecommendTarotAdapter(Context mContext, List<RecommendTarotEntity> datas) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's user list, so that list must be non-null for
        // every group.
        return datas.get(groupPosition).getUser_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getUser_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; with hasStableIds false the list does not rely on them surviving
        // data changes.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row's layout params come from the list rather than
            // from the layout root.
            convertView = inflater.inflate(R.layout.layout_child_recommend, null);
            groupViewHolder = new GroupViewHolder();
            // Lookups run only when a row is first inflated; recycled rows reuse the holder stored
            // in the view tag.
            groupViewHolder.rlmore = convertView.findViewById(R.id.rl_tarotmore);
            groupViewHolder.textView = convertView.findViewById(R.id.tv);
            groupViewHolder.tvmore = convertView.findViewById(R.id.tv_more);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.textView.setText(datas.get(groupPosition).getRecommend_title());

        // A new listener is set on every bind so that a recycled group view opens the group it now
        // shows, not the one it was first made for.
        groupViewHolder.tvmore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UpFastestTarotActivity.actionStart(mContext, datas.get(groupPosition).getRecommend_id());
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Fetched before recycling is checked, and declared final because the card's click handler
        // captures it.
        final UserList userlist = (UserList) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_rectarot02, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.sdvHead = convertView.findViewById(R.id.sdv_item_rectarot_head);
            childViewHolder.llTarot = convertView.findViewById(R.id.ll_tarot);
            childViewHolder.tvNick = convertView.findViewById(R.id.tv_item_rectarot_nick);
            childViewHolder.tvxingzuo = convertView.findViewById(R.id.tv_xingzuo);
            childViewHolder.tvType = convertView.findViewById(R.id.tv_item_rectarot_type);
            childViewHolder.tvlabel = convertView.findViewById(R.id.tcv_item_rectarot_label);
            childViewHolder.tvTitle = convertView.findViewById(R.id.tv_item_rectarot_title);
            childViewHolder.tvconusltnum = convertView.findViewById(R.id.tv_consultnum);
            childViewHolder.llrank = convertView.findViewById(R.id.ll_rank);
            childViewHolder.tvscore = convertView.findViewById(R.id.tv_score);
            childViewHolder.tvPrice = convertView.findViewById(R.id.tv_item_rectarot_price);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The avatar URL is set on each bind so a recycled card never keeps an earlier user's
        // picture.
        childViewHolder.sdvHead.setImageURI(Uri.parse(userlist.getAvatar()));
        if (!TextUtils.isEmpty(userlist.getNickname())) {
            // Empty or null nicknames are cleared explicitly so text from a recycled card does not
            // remain.
            childViewHolder.tvNick.setText(userlist.getNickname());
        } else {
            childViewHolder.tvNick.setText("");
        }
        // The constellation is shown after a leading dot, e.g. "Leo" becomes ".Leo".
        childViewHolder.tvxingzuo.setText(String.format(".%s", userlist.getConstellation()));
        childViewHolder.tvType.setText(userlist.getServer_name());
        // Tags arrive as a JSON string array; e.g. ["love","career","study"] is joined as
        // "love|career|study", one tag gives no separator, and "[]" gives empty text.
        if (userlist.getTags() != null && !"".equals(userlist.getTags())) {
            List<String> taglist = JSON.parseArray(userlist.getTags(), String.class);
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < taglist.size(); j++) {
                if (j < taglist.size() - 1) {
                    sb.append(taglist.get(j) + "|");
                } else {
                    sb.append(taglist.get(j));
                }
            }
            childViewHolder.tvlabel.setText(sb);
        } else {
            // Null or empty tag strings show the fallback "no tags set" label instead.
            childViewHolder.tvlabel.setText("未设置标签");
        }
        if (!TextUtils.isEmpty(userlist.getDesc())) {
            childViewHolder.tvTitle.setText(userlist.getDesc());
        } else {
            childViewHolder.tvTitle.setText("");
        }
        //月咨询量
        childViewHolder.tvconusltnum.setText(userlist.getMonth_order_count());
        //服务评分
        ToolUtil.getMark(mContext, childViewHolder.llrank, userlist.getScore().substring(0, 1));
        // The rating widget receives only the first character of the score, while the text shows
        // up to three, e.g. "4.85" draws 4 marks and shows "4.8", and "5" shows "5".
        childViewHolder.tvscore.setText(userlist.getScore().substring(0, Math.min(3, userlist.getScore().length())));
        //报价
        childViewHolder.tvPrice.setText(Html.fromHtml(String.format("¥<font><big><big><bold>%s</bold></big></big></font>起",
                userlist.getMin_price())));
        // The whole card is the tap target, and the listener is rebound each time so it captures
        // this row's user.
        childViewHolder.llTarot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The constant "2" is passed through to TarotHomePageActivity together with the
                // uid.
                TarotHomePageActivity.actionStart(mContext, userlist.getUid(), "2");
                StatisticsUtil.uploadUserBehavior("点击专题");
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach only the explicit click listeners.
        return false;
    }

    /**
     * Holds the group row's views so recycled rows skip findViewById.
     */
    private class GroupViewHolder{
        TextView textView;
        RelativeLayout rlmore;
        TextView tvmore;
    }

    /**
     * Caches the card's subviews; created once per inflated child row and stored in its tag.
     */
    private class ChildViewHolder{
        SimpleDraweeView sdvHead;
        LinearLayout llTarot;
        TextView tvNick;
        TextView tvxingzuo;
        TextView tvType;
        TextView tvlabel;
        TextView tvTitle;
        LinearLayout llrank;
        TextView tvscore;
        TextView tvconusltnum;
        TextView tvPrice;
    }
}
