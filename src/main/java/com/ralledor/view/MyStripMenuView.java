/*
 * A menu row view that inflates its own layout and fills a name label and an addition label from
 * XML attributes. After construction, only the addition text can be changed.
 */
package com.ralledor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.utils.PxUtils;

public class MyStripMenuView extends RelativeLayout {
    private TextView tvName;
    private TextView tvAddition;
    private String name;
    private String addition;

    public MyStripMenuView(Context context) {
        this(context, null);
    }


    public MyStripMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.view_mystrip, this);
        tvName = (TextView) view.findViewById(R.id.tv_mystrip_name);
        tvAddition = (TextView) view.findViewById(R.id.tv_mystrip_addition);
        // Attributes are read by index into the MyStripMenuView styleable: 3 is the name, 4 the
        // name colour, 0 the left icon, 1 the addition text and 2 the addition colour.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyStripMenuView);

        name = array.getString(3);
        tvName.setText(name);
        tvName.setTextColor(array.getColor(4, ContextCompat.getColor(context, R.color.gray)));

        // The icon attribute must be set in XML, because getDrawable returns null when it is
        // absent and setBounds would then throw. setCompoundDrawables draws with the bounds
        // already set, which is why a 22dp square is set first.
        Drawable leftimg = array.getDrawable(0);
        leftimg.setBounds(0, 0, PxUtils.dp2px(context, 22), PxUtils.dp2px(context, 22));
        tvName.setCompoundDrawables(leftimg, null, null, null);

        addition = array.getString(1);
        tvAddition.setText(addition);
        tvAddition.setTextColor(array.getColor(2, ContextCompat.getColor(context, R.color.Gray03)));
        // Hands the TypedArray back for reuse, so no attribute may be read after this.
        array.recycle();
    }

    public void setAdditionText(String text) {
        tvAddition.setText(text);
    }
}
