/*
 * Lazily creates one shared instance and turns chat text into a SpannableString holding the text
 * unchanged.
 */
package com.ralledor.widget;

import android.content.Context;
import android.text.SpannableString;

/**
 * 聊天文字转成可显示的 SpannableString（应用没有自带表情图，文字原样显示）
 */
public class FaceConversionUtil {
    private static FaceConversionUtil mInstance;

    public static synchronized FaceConversionUtil getInstace() {
        if (mInstance == null) {
            mInstance = new FaceConversionUtil();
        }
        return mInstance;
    }

    public SpannableString getExpressionString(Context context, String str) {
        // A null string becomes an empty span.
        return new SpannableString(str == null ? "" : str);
    }
}
