/*
 * Declares a callback for dialog button clicks and dialog cancellation, each carrying a data
 * object.
 */
package com.ralledor.view;

import android.app.Dialog;

public class DialogMaker {
    public interface DialogCallBack {
        public void onButtonClicked(Dialog dialog, int which, Object data);
        public void onCancelDialog(Dialog dia, Object data);
    }
}
