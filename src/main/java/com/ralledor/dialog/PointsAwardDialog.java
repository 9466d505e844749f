/*
 * Shows "恭喜获得N积分" for the points passed to newInstance, in a window 75% of the screen wide. The
 * close icon and the confirm button both do nothing but dismiss it.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralledor.R;

/**
 * 签到获得积分的提示弹窗
 */
public class PointsAwardDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_KEY_POINTS = "points";

    /**
     * The points go through the arguments bundle, so the value is still there if the fragment is
     * re-created.
     */
    public static PointsAwardDialog newInstance(int points) {
        PointsAwardDialog fragment = new PointsAwardDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY_POINTS, points);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A colour with zero alpha makes the window background transparent.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
            // Outside touches don't close the dialog; the user has to tap one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_points_award, container);
        // If the arguments or the key are missing, the dialog shows 0, as "恭喜获得0积分".
        int points = getArguments() != null ? getArguments().getInt(ARG_KEY_POINTS, 0) : 0;
        ((TextView) view.findViewById(R.id.tv_points)).setText(String.format("恭喜获得%d积分", points));
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
