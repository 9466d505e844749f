/*
 * Shows picked photos, each in a 90dp square cell, followed by an add tile while fewer than the
 * maximum are chosen. getCount adds one slot for that tile, and getView draws the last slot as the
 * add tile whenever the list is below the limit. Tapping the tile calls the registered
 * AddPhotoClickListener. Tapping a photo's delete icon removes that photo from the shared list and
 * refreshes the view, which can bring the add tile back.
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

/**
 * 描述：选择照片的适配器，未达到上限时末尾显示添加按钮
 */
public class FacePhotoAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mPhotoList;

    // 添加照片的点击回调接口
    private AddPhotoClickListener mAddPhotoClickListener;

    // 最多显示图片张数
    private int mMaxCount;


    public FacePhotoAdapter(Context mContext, List photoList, int maxCount) {
        this.mContext = mContext;
        this.mPhotoList = photoList;
        this.mMaxCount = maxCount;
    }


    @Override
    public int getCount() {
        // For example, with a maximum of 3, two photos give a count of 3, and position 2 is the
        // add tile. Three photos also give 3, with no tile.
        return mPhotoList.size() < mMaxCount ? (mPhotoList.size() + 1) : mPhotoList.size();
    }

    @Override
    public String getItem(int position) {
        // Only valid for photo positions. At the add tile, the position equals the list size,
        // which get rejects.
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_face_photo, null);


            // Layout params are set in code because the view was inflated without a parent. The
            // 90dp size is converted to pixels and used for both width and height.
            int photo_w_h = PxUtils.dp2px(mContext, 90);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(photo_w_h, photo_w_h);
            convertView.setLayoutParams(params);

            holder.rl_face_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo_container);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both checks are needed, because when the list is full the last slot holds a real photo.
        if (position == (getCount() - 1) && (mPhotoList.size() < mMaxCount)) {
            holder.iv_delete.setVisibility(View.GONE);
            // Clearing cancels any Glide load still attached from the row's earlier photo. Without
            // it, that load could overwrite the add icon when it finishes.
            Glide.clear(holder.iv_photo);
            holder.iv_photo.setImageResource(R.mipmap.ic_upload_img);
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mAddPhotoClickListener != null) {
                        mAddPhotoClickListener.onAddPhotoClick();
                    }
                }
            });
        } else {
            // Removes the add-tile listener a recycled row may still carry, so tapping a photo
            // does nothing.
            holder.iv_photo.setOnClickListener(null);
            holder.rl_face_photo.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mPhotoList.get(position)).into(holder.iv_photo);

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Uses the position captured at this bind. notifyDataSetChanged then rebinds
                    // every row with its new position.
                    mPhotoList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }


    public void setAddPhotoClickListener(AddPhotoClickListener addPhotoClickListener) {
        mAddPhotoClickListener = addPhotoClickListener;
    }

    class ViewHolder {
        private RelativeLayout rl_face_photo;

        private ImageView iv_photo;
        private ImageView iv_delete;
    }


    public interface AddPhotoClickListener {
        void onAddPhotoClick();
    }
}
