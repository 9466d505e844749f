/*
 * Composite tab cell that inflates a layout with a name, a price, an image and a cursor strip,
 * fills them from XML attributes, and lets callers restyle it as selected or not. The constructor
 * sets the first content and hides the cursor. After that, select() changes the colours, the price
 * text size and the cursor visibility together, while setName and setPrice change only the text.
 */
package com.ralledor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.utils.UIUtils;

public class TabChooseView extends LinearLayout {

	private TextView name,price,cursor;
	
	private ImageView iv;
	
	public TabChooseView(Context context) {
		this(context, null);
	}

	public TabChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.view_choose_tab, this);
		name = (TextView) UIUtils.bind(view, R.id.tab_name);
		price = (TextView) UIUtils.bind(view, R.id.tab_price);
		iv = (ImageView) UIUtils.bind(view, R.id.tab_img);
		cursor = (TextView) UIUtils.bind(view, R.id.tv_cursor);
		
		// Attributes are read by raw position in the R.styleable.TabChooseView array, so these
		// indices follow that array's order. An unset cursor colour falls back to white.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabChooseView);
		String nameStr = typedArray.getString(2);
		String priceStr = typedArray.getString(3);
		Drawable img = typedArray.getDrawable(1);
		int cursorColor = typedArray.getColor(0, Color.WHITE);
		typedArray.recycle();
		name.setText(nameStr);
		price.setText(priceStr);
		iv.setImageDrawable(img);
		cursor.setBackgroundColor(cursorColor);
		cursor.setVisibility(View.GONE);
	}
	
	public void setName(String text){
		name.setText(text);
	}
	
	public void setPrice(String text){
		price.setText(text);
	}
	
	/**
	 * True gives both labels the highlight colour, a 24sp price and a visible cursor. False
	 * restores the plain colours and a 17sp price, and leaves the cursor GONE.
	 */
	public void select(boolean select){
		if(select){
			name.setTextColor(Color.parseColor("#f5cd0d"));
			price.setTextColor(Color.parseColor("#f5cd0d"));
			price.setTextSize(24);
			cursor.setVisibility(View.VISIBLE);
		}else{
			name.setTextColor(Color.parseColor("#333333"));
			price.setTextColor(Color.parseColor("#f5f1f1"));
			price.setTextSize(17);
			cursor.setVisibility(View.VISIBLE);
			cursor.setVisibility(View.GONE);
		}
	}
}
