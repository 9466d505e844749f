/*
 * Shows the floating hint during a voice recording. showRecordingDialog builds a new dialog with
 * an icon and a label and starts it in the recording state; recording and wantToCancel swap icon
 * and text between the two states; dimissDialog closes it and drops the reference. The two update
 * methods do nothing unless a dialog is showing, so calls before show or after dismiss have no
 * effect.
 */
package com.ralledor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 录音时显示的提示框：录音中 / 松开取消
 */
public class DialogManager {
    private Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private TextView mLabel;

    public DialogManager(Context context, AudioManager audioManager) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp in pixels; half of it also serves as the corner radius and the label's top gap.
        int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        mIcon = new ImageView(mContext);
        mLabel = new TextView(mContext);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setPadding(0, padding / 2, 0, 0);
        layout.addView(mIcon);
        layout.addView(mLabel);
        mDialog.setContentView(layout);
        // A transparent window background lets the panel's rounded corners show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        // Called after show, because recording only updates a dialog that is showing.
        recording();
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
            mLabel.setText("手指上滑，取消发送");
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            mLabel.setText("松开手指，取消发送");
        }
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when not showing, so the next show always builds a fresh dialog.
        mDialog = null;
    }
}
