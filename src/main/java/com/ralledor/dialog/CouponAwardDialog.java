/*
 * Shows a coupon award image in a dialog three quarters of the screen wide. newInstance puts the
 * coupon type and image address into the arguments, and onCreate reads them back. onCreateView
 * binds the views and loads the image, and onStart sizes the window each time the dialog becomes
 * visible. The close icon just dismisses; the use button dismisses and opens
 * UpFastestTarotActivity with id "1".
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralledor.R;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.utils.L;

public class CouponAwardDialog extends DialogFragment {

    private static final String ARG_KEY_COUPON_TYPE = "couponType";
    private static final String ARG_KEY_COUPON_IMG = "couponImg";

    /**
     * Defaults to 0 when the argument is missing.
     */
    private int mCouponType;
    /**
     * Image address handed to ImageLoader; "" when the argument is missing or null.
     */
    private String mCouponImg;

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_coupon)
    ImageView mIvCoupon;
    Unbinder unbinder;

    public static CouponAwardDialog newInstance(int couponType, String couponImg) {
        CouponAwardDialog fragment = new CouponAwardDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY_COUPON_TYPE, couponType);
        args.putString(ARG_KEY_COUPON_IMG, couponImg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields keep their Java defaults, 0 and null.
        if (bundle != null) {
            mCouponType = bundle.getInt(ARG_KEY_COUPON_TYPE, 0);
            mCouponImg = bundle.getString(ARG_KEY_COUPON_IMG, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpDialog();
    }

    private void setUpDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a screen 1080 pixels wide gives 810; the int cast drops any fraction.
            int width = (int) (metrics.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            // Only the two buttons or the back key close it; outside touches do not.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coupon_award, container);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        L.e("mCouponImg = " + mCouponImg);
        // Loads with the activity as context, so it runs while the fragment is attached during
        // onCreateView.
        ImageLoader.load(getActivity(), mCouponImg, mIvCoupon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a second unbind throws.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close, R.id.tv_go_to_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_go_to_use:
                dismiss();
                Intent intent = new Intent(getActivity(), UpFastestTarotActivity.class);
                // The target screen receives id as the string "1", not as a number.
                intent.putExtra("id", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
