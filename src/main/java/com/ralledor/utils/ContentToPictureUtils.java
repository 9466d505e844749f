/*
 * Draws a ScrollView's whole content, not just the part in view, into one bitmap.
 */
package com.ralledor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

public class ContentToPictureUtils {
	
	
	/**
	 * 将ScrollView的全部内容绘制成一张位图
	 * */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		int height=0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height+=scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// The bitmap is sized to the summed child heights, so the view must already be laid out; a
		// zero width or height makes createBitmap throw.
		Bitmap bitmap=Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.RGB_565);
		Canvas canvas=new Canvas(bitmap);
		
		scrollView.draw(canvas);
		
		return bitmap;
	}

}
