/*
 * Lists the coupons handed to newInstance, each with its image when it has one and a "name
 * ¥price" line. The list travels in the fragment arguments, so it is read again whenever the view
 * is rebuilt. The close icon only dismisses the dialog; "go to use" dismisses it and then opens
 * UpFastestTarotActivity.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.NoviceCouponGiftEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 新人礼包弹窗：列出送出的优惠券，可直接去使用
 */
public class NoviceGiftDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_KEY_COUPONS = "coupons";

    /**
     * A null list is allowed; onCreateView then adds no coupon rows.
     */
    public static NoviceGiftDialog newInstance(ArrayList<NoviceCouponGiftEntity> coupons) {
        NoviceGiftDialog fragment = new NoviceGiftDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_KEY_COUPONS, coupons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The colour 0xffffff has an alpha of zero, so the window background is transparent
            // and only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 75% of the screen, for example 810 px on a display 1080 px wide; the
            // height follows the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
            // Touches outside the dialog are ignored, so only the two buttons close it.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_novice_gift, container);
        LinearLayout llCoupons = (LinearLayout) view.findViewById(R.id.ll_coupons);
        ArrayList<NoviceCouponGiftEntity> coupons = getArguments() != null
                ? getArguments().<NoviceCouponGiftEntity>getParcelableArrayList(ARG_KEY_COUPONS) : null;
        if (coupons != null) {
            for (NoviceCouponGiftEntity coupon : coupons) {
                // A coupon without an image still gets its text line.
                if (!TextUtils.isEmpty(coupon.getCoupon_img())) {
                    ImageView ivCoupon = new ImageView(getActivity());
                    ivCoupon.setAdjustViewBounds(true);
                    ImageLoader.load(getActivity(), coupon.getCoupon_img(), ivCoupon);
                    llCoupons.addView(ivCoupon);
                }
                TextView tvCoupon = new TextView(getActivity());
                // "0.##" drops trailing zeros: 10.0 shows as "10", 9.5 as "9.5", and 9.999 rounds
                // to "10".
                tvCoupon.setText(coupon.getCoat_coupon_name() + "  ¥" + new DecimalFormat("0.##").format(coupon.getCoupon_price()));
                // The padding is 8 raw pixels, not dp.
                tvCoupon.setPadding(0, 8, 0, 8);
                llCoupons.addView(tvCoupon);
            }
        }
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_go_to_use).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_go_to_use) {
            Intent intent = new Intent(getActivity(), UpFastestTarotActivity.class);
            // The target screen receives "id" as the string "1".
            intent.putExtra("id", "1");
            startActivity(intent);
        }
    }
}
