/*
 * Section title row that inflates a layout with a title, a count and a tag marker, and fills them
 * from XML attributes. Callers can later update the count and show or hide the tag.
 */
package com.ralledor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.R;

public class ViewEvaluateTitle extends LinearLayout {

	private View viewTag;
	private TextView tvTitle,tvTitleNum;
	private String mTitle,mTitleNum;
	private boolean showTag;

	public ViewEvaluateTitle(Context context) {
		this(context, null);
	}

	public ViewEvaluateTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.view_evaluate_title, this);
		tvTitle = (TextView) view.findViewById(R.id.tv_etitle);
		tvTitleNum = (TextView) view.findViewById(R.id.tv_etitle_num);
		viewTag = view.findViewById(R.id.view_etitle_tag);

		// Attributes are read by raw index in the R.styleable.ViewEvaluateTitle array. The tag
		// stays hidden when its boolean attribute is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewEvaluateTitle);
		mTitle = typedArray.getString(1);
		tvTitle.setText(mTitle);
		mTitleNum = typedArray.getString(2);
		tvTitleNum.setText(mTitleNum);
		showTag = typedArray.getBoolean(0, false);
		typedArray.recycle();
		if (showTag) {
			viewTag.setVisibility(VISIBLE);
		} else {
			viewTag.setVisibility(GONE);
		}
	}

	public void setTitleNum(String titleNum) {
		tvTitleNum.setText(titleNum);
	}

	/**
	 * Visible for true and GONE for false, so a hidden tag takes no space in the row.
	 */
	public void showTag(boolean isShow) {
		if (isShow) {
			viewTag.setVisibility(VISIBLE);
		} else {
			viewTag.setVisibility(GONE);
		}
	}

}
