// Stand-in for GrowingIO's VdsAgent: trackers are no-ops; the show/set calls make the call they replace.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

public class VdsAgent {

    /**
     * Records nothing here, unlike GrowingIO's agent, which collects each click it is handed as an
     * analytics event.
     */
    public static void onClick(Object o, View v) {
    }

    public static void onClick(Object o, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object o, AdapterView<?> parent, View v, int position, long id) {
    }

    public static void onItemSelected(Object o, AdapterView<?> parent, View v, int position, long id) {
    }

    public static void onCheckedChanged(Object o, CompoundButton button, boolean checked) {
    }

    public static void onCheckedChanged(Object o, RadioGroup group, int checkedId) {
    }

    public static void onRatingChanged(Object o, RatingBar bar, float rating, boolean fromUser) {
    }

    public static void onGroupClick(Object o, ExpandableListView parent, View v, int group, long id) {
    }

    public static void onChildClick(Object o, ExpandableListView parent, View v, int group, int child, long id) {
    }

    public static void handleClickResult(Object result) {
    }

    public static void onNewIntent(Object o, Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showAsDropDown(PopupWindow popup, View anchor) {
        popup.showAsDropDown(anchor);
    }

    public static void showAsDropDown(PopupWindow popup, View anchor, int x, int y) {
        popup.showAsDropDown(anchor, x, y);
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void setWebChromeClient(android.webkit.WebView view, android.webkit.WebChromeClient client) {
        view.setWebChromeClient(client);
    }

    public static void setWebChromeClient(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.sdk.WebChromeClient client) {
        view.setWebChromeClient(client);
    }
}
