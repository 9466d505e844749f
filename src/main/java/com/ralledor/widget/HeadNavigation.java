/*
 * Title bar built from an inflated layout: back and right slots that each hold text or an image, a
 * centre title, a frame and a progress bar. Setters write content and make the target view
 * visible. Getters hand out the child views, so callers can attach listeners, change visibility or
 * drive the progress bar directly.
 */
package com.ralledor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;

public class HeadNavigation extends RelativeLayout {

    private FrameLayout fr;
    private TextView navi_back_text;
    private TextView navi_right_text;
    private TextView navi_title;
    private ImageView navi_back_image;
    private ImageView navi_right_image;
    private ProgressBar progressbar;

    /**
     * Only the two-argument constructor inflates the layout and finds the children. With this
     * constructor every child field stays null, so the setters and getters have no views to work
     * on.
     */
    public HeadNavigation(Context context) {
        super(context);
    }

    @SuppressWarnings("static-access")
    public HeadNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this RelativeLayout, which is
        // why the findViewById calls below find them.
        inflater.inflate(R.layout.head_navigation, this);

        fr = (FrameLayout) findViewById(R.id.navi_fr);
        navi_back_text = (TextView) findViewById(R.id.navi_back_text);
        navi_right_text = (TextView) findViewById(R.id.navi_right_text);
        navi_title = (TextView) findViewById(R.id.navi_title);
        navi_back_image = (ImageView) findViewById(R.id.navi_back_image);
        navi_right_image = (ImageView) findViewById(R.id.navi_right_image);
        progressbar = (ProgressBar) findViewById(R.id.progress_status);
    }

    /**
     * Each setter also makes its view VISIBLE, and none of them hides it again. Hiding goes
     * through the matching getter.
     */
    public void setBackText(String value) {
        navi_back_text.setVisibility(View.VISIBLE);
        navi_back_text.setText(value);
    }

    public void setBackImageResource(int v) {
        navi_back_image.setVisibility(View.VISIBLE);
        navi_back_image.setImageResource(v);
    }

    public void setNaveTitle(String value) {
        navi_title.setVisibility(View.VISIBLE);
        navi_title.setText(value);
    }

    public void setRightText(String value) {
        navi_right_text.setVisibility(View.VISIBLE);
        navi_right_text.setText(value);
    }

    public void setNavi_right_image(int v) {
        navi_right_image.setVisibility(View.VISIBLE);
        navi_right_image.setImageResource(v);
    }

    public FrameLayout getFrameLayout() {
        return fr;
    }

    public TextView getBackText() {
        return navi_back_text;
    }

    public TextView getTitle() {
        return navi_title;
    }

    public TextView getRightText() {
        return navi_right_text;
    }

    public ImageView getBackImage() {
        return navi_back_image;
    }

    public ImageView getRightImage() {
        return navi_right_image;
    }

    public ProgressBar getProgressBar() {
        return progressbar;
    }

}
