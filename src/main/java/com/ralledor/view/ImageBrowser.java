/*
 * Full-screen dialog on black that pages through images with a ViewPager and can save the page in
 * view to the device's image gallery. The adapter arrives through setImageAdapter, which also
 * hooks the adapter's photo-click callback to close the dialog when tap-to-dismiss is on. The save
 * button sits in the bottom end corner and can be hidden.
 */
package com.ralledor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralledor.adapter.ImageAdapter;

/**
 * 全屏图片浏览：左右滑动切换，可点击图片关闭，可保存当前图片到相册
 */
public class ImageBrowser extends Dialog {
    private ViewPager mViewPager;
    private TextView mTvSave;
    private ImageAdapter mAdapter;
    /**
     * Read on each tap, so setTapDismiss works whether it is called before or after
     * setImageAdapter.
     */
    private boolean mTapDismiss;

    public ImageBrowser(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(context);
        root.addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTvSave = new TextView(context);
        mTvSave.setText("保存");
        mTvSave.setTextColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTvSave.setPadding(padding, padding, padding, padding);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentImage();
            }
        });
        // Added after the pager, so it draws on top of the images.
        root.addView(mTvSave, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }

    public void setImageAdapter(ImageAdapter adapter) {
        mAdapter = adapter;
        adapter.setOnPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTapDismiss) {
                    dismiss();
                }
            }
        });
        mViewPager.setAdapter(adapter);
    }

    public void setTapDismiss(boolean tapDismiss) {
        mTapDismiss = tapDismiss;
    }

    public void setShowSaveBtn(boolean show) {
        mTvSave.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void saveCurrentImage() {
        // Nothing is saved before an adapter is set or before the adapter's primary view has been
        // laid out.
        View view = mAdapter == null ? null : mAdapter.getPrimaryView();
        if (view == null || view.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Captures the view as drawn at its on-screen size, not the source image file.
        view.draw(new Canvas(bitmap));
        // insertImage returns null when the insert fails, which selects the failure message.
        String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap,
                "img_" + System.currentTimeMillis(), null);
        ToastMaker.showShortToast(uri != null ? "已保存到相册" : "保存失败");
    }
}
