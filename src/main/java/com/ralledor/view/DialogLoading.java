/*
 * Loading dialog built in code: a spinner above a white label on a colored panel, with the window
 * background made transparent so only the panel shows. setTitle changes the label instead of a
 * window title.
 */
package com.ralledor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogLoading extends Dialog {
    private final TextView tvTitle;

    public DialogLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp converted to pixels with the screen density.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvTitle = new TextView(context);
        tvTitle.setText("加载中...");
        tvTitle.setTextColor(Color.WHITE);
        layout.addView(tvTitle);
        layout.setBackgroundColor(0xCC000000);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close it; the back key still can, since setCancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }
}
