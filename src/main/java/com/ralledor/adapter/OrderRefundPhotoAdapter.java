/*
 * Shows a grid of chosen refund photos, given as image paths or URLs, with a trailing "add" cell
 * while fewer than mMaxCount photos are present. Photos are loaded with Glide. The delete badge
 * removes the entry from the caller's list in place and refreshes the grid. The add cell only
 * notifies AddPhotoClickListener, so the listener's owner must add to the same list and call
 * notifyDataSetChanged for the new photo to appear.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.utils.PxUtils;

import java.util.List;

public class OrderRefundPhotoAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mPhotoList;

    /**
     * May be null. The add cell then does nothing when tapped.
     */
    private AddPhotoClickListener mAddPhotoClickListener;

    private int mMaxCount;

    public OrderRefundPhotoAdapter(Context mContext, List mPhotoList, int maxCount) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.mMaxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Adds one extra cell for the add button while below the limit. With a limit of 4, two
        // photos give 3 cells, and four photos give 4 cells with no add cell.
        return mPhotoList.size() < mMaxCount ? mPhotoList.size() + 1 : mPhotoList.size();
    }

    @Override
    public String getItem(int position) {
        // Must not be called for the add cell, whose position equals the list size and is past the
        // list's end.
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_refund_photo, null);
            int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
            // Sizes four square cells per row: the screen width minus 16dp on each side and three
            // 1dp gaps, divided by 4. At 1080px wide and density 3, that is (1080 - 96 - 9) / 4 =
            // 243px.
            int itemWidth = (widthPixels - PxUtils.dp2px(mContext, 16) * 2 - PxUtils.dp2px(mContext, 1) * 3) / 4;
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            holder.rl_photo_container = (RelativeLayout) view.findViewById(R.id.rl_photo_container);
            holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The last cell is the add button only while below the limit. At the limit, the last cell
        // is an ordinary photo.
        if (position == getCount() - 1 && mPhotoList.size() < mMaxCount) {
            holder.iv_delete.setVisibility(View.GONE);
            // Cancels any Glide load still aimed at this recycled view, so an earlier photo cannot
            // land on top of the add icon.
            Glide.clear(holder.iv_photo);
            holder.iv_photo.setImageResource(R.mipmap.ic_add_photo_refund);
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mAddPhotoClickListener != null) {
                        mAddPhotoClickListener.onAddPhotoClick();
                    }
                }
            });
        } else {
            // Clears a click handler this view may have kept from an earlier add-cell binding.
            holder.iv_photo.setOnClickListener(null);
            holder.iv_delete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mPhotoList.get(position)).into(holder.iv_photo);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Removes by the position captured at bind time. notifyDataSetChanged then
                    // rebinds every cell, so the other delete buttons get their new positions.
                    mPhotoList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    public void setAddPhotoClickListener(AddPhotoClickListener addPhotoClickListener) {
        this.mAddPhotoClickListener = addPhotoClickListener;
    }

    class ViewHolder {
        RelativeLayout rl_photo_container;
        ImageView iv_photo;
        ImageView iv_delete;
    }

    /**
     * 获取图片监听器
     */
    public interface AddPhotoClickListener {
        void onAddPhotoClick();
    }
}
