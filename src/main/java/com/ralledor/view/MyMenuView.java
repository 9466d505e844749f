package com.ralledor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.utils.UIUtils;

public class MyMenuView extends RelativeLayout {
    private TextView tvName;
    private TextView tvUnread;

    public MyMenuView(Context context) {
        this(context, null);
    }


    public MyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.view_menu, this);
        tvName = (TextView) view.findViewById(R.id.tv_menu);
        tvUnread = (TextView) view.findViewById(R.id.tv_menu_unread);
        // Attribute indices follow R.styleable.MyMenuView: 0 is the top icon and 1 is the label.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyMenuView);
        // The icon is required; when it is missing, getDrawable returns null and setBounds throws.
        Drawable leftDrawable = typedArray.getDrawable(0);
        // setCompoundDrawables uses the bounds as given, so the icon is 100 by 100 px at any
        // density.
        leftDrawable.setBounds(0, 0, 100, 100);
        tvName.setCompoundDrawables(null, leftDrawable, null, null);
        tvName.setText(typedArray.getString(1));
        typedArray.recycle();
    }

    public void setUnreadGone() {
        // GONE rather than INVISIBLE, so the badge gives up its space in the layout.
        tvUnread.setVisibility(GONE);
    }

    public void setUnreadText(String msg) {
        tvUnread.setVisibility(VISIBLE);
        tvUnread.setText(msg);
    }

    public void setTvName(String name) {
        tvName.setText(name);
    }

    public void setTvImg(int imgId) {
        Drawable img = UIUtils.getDrawable(imgId);
        img.setBounds(0, 0, 100, 100);
        tvName.setCompoundDrawables(null, img, null, null);
    }
}
