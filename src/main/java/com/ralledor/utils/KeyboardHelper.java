/*
 * Hides the soft keyboard when a touch event falls outside the bounds of a given EditText; any
 * other view, or null, is ignored.
 */
package com.ralledor.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    /**
     * 点击非EditText地方隐藏软键盘
     * @param ev
     * @param v
     * @param act
    */
public static void clickBlankHideKeyboard(MotionEvent ev, View v, Context act) {
        try {
         if (v != null && v instanceof EditText) {
          // The field's rectangle is its window position plus its size. For example, at (40,100)
          // with size 200x50 it spans x 40 to 240 and y 100 to 150, so a touch at raw x 300 hides
          // the keyboard.
          int[] leftTop = { 0, 0 };
          // 获取输入框当前的location位置
          v.getLocationInWindow(leftTop);
          int left = leftTop[0];
          int top = leftTop[1];
          int bottom = top + v.getHeight();
          int right = left + v.getWidth();
          if (ev.getRawX() < left || ev.getRawX() > right||ev.getY()< top || ev.getRawY() > bottom) {
           // 点击的不是输入框区域，隐藏软键盘
           IBinder token = v.getWindowToken();
           InputMethodManager im = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
           im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
          }
         }
        }catch(Exception e){
         e.printStackTrace();
        }
}

}
