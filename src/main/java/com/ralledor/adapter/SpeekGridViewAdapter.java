/*
 * Grid adapter with one cell per selected bitmap plus a final add-photo cell. Each cell is an 80
 * dp square, center-cropped ImageView. A recycled cell keeps its size and scale, and only its
 * image is replaced.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralledor.R;

import java.util.List;

/**
 * 吐槽页已选图片网格，最后一格是添加图片
 */
public class SpeekGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<Bitmap> mBitmaps;

    public SpeekGridViewAdapter(Context context, List<Bitmap> bitmaps) {
        mContext = context;
        mBitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // The extra count is the add button: 3 bitmaps give 4 cells, where positions 0 to 2 are
        // images and 3 is the add icon.
        return mBitmaps.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing item, so getItem returns null there.
        return position < mBitmaps.size() ? mBitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are only ever created below as ImageViews, so a recycled convertView can be cast
        // safely and only needs a new image.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // 80 dp converted to pixels: at density 2.0 this is 160 px.
            int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < mBitmaps.size()) {
            imageView.setImageBitmap(mBitmaps.get(position));
        } else {
            imageView.setImageResource(R.mipmap.ic_add_photo_refund);
        }
        return imageView;
    }
}
