/*
 * Shows one picture full screen in a dialog and closes it when a touch ends. The constructor
 * inflates the layout, starts loading the image with Glide, sizes the window to the display and
 * shows itself, so constructing the dialog is enough to display it.
 */
package com.ralledor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.ralledor.R;
import com.ralledor.utils.L;
import com.ralledor.view.ZoomImageView;

import java.io.File;

public class PictureDialog extends Dialog implements View.OnClickListener {
    private Context ct;
    private ZoomImageView iv;
    private Bitmap bp;
    private ProgressBar progress;
    private String picpath;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                iv.setImageBitmap(bp);
                progress.setVisibility(View.GONE);
            }
        }
    };

    public PictureDialog(Context context, String path) {
        super(context, android.R.style.Theme);
        // The context must be an Activity, or this cast throws.
        this.setOwnerActivity((Activity) context);
        ct = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, R.layout.message_picture_show, null);

        setContentView(view);
        picpath = path;
        initView(context, view, picpath);
    }

    private void initView(Context ct, View view, String picturePath) {
        progress = (ProgressBar) view.findViewById(R.id.progress_status);
        progress.setVisibility(View.VISIBLE);
        iv = (ZoomImageView) view.findViewById(R.id.id_picture);

        L.e("picturePath = " + picturePath);

        // A path starting with http is loaded as a URL and anything else as a local file; the path
        // must not be null.
        if (picturePath.startsWith("http")) {
            Glide.with(this.ct).load(picturePath).into(iv);
        } else {
            Glide.with(this.ct).load(new File(picturePath)).into(iv);
        }

        // The window is set to the display's full width and height.
        WindowManager m = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = d.getHeight();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p); // 设置生效

        // Shown here, so callers do not call show themselves.
        this.show();
    }

    private void dissmissDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the dialog receives closes it on finger-up, and returning true consumes every
        // event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dissmissDialog();
        }
        return true;
    }



}
