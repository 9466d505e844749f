/*
 * Subclasses Dialog without adding any behaviour. Each constructor passes its arguments straight
 * to the matching Dialog constructor.
 */
package com.ralledor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class ChatDeleteDialog extends Dialog{

	/**
	 * Because it is protected, only subclasses and classes in this package can create it with
	 * these cancel settings.
	 */
	protected ChatDeleteDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ChatDeleteDialog(Context context, int theme) {
		super(context, theme);
		
	}

	public ChatDeleteDialog(Context context) {
		super(context);
	}

}
