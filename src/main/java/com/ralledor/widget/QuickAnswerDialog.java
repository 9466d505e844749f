/*
 * Builds a confirmation dialog from one layout and changes its texts by type, keeping one shared
 * instance per process. Callers show it with showDialog, attach actions through the two button
 * getters, then close it with dissmiss.
 */
package com.ralledor.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralledor.R;

public class QuickAnswerDialog {
    private static QuickAnswerDialog mQuickAnswerDialog;
    private Context mcontext;
    private AlertDialog dialog;
    private TextView tvtitle, tvcontent, tvlook, tvsure, tvline;

    private QuickAnswerDialog(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * One instance per process. Each call replaces the kept context with the one passed in.
     */
    public synchronized static QuickAnswerDialog getInstance(Context mcontext) {
        if (mQuickAnswerDialog == null) {
            mQuickAnswerDialog = new QuickAnswerDialog(mcontext);
        } else {
            mQuickAnswerDialog.mcontext = mcontext;
        }
        return mQuickAnswerDialog;
    }

    public void showDialog(int type) {
        // A new AlertDialog is made on each call, so the stored dialog and views always belong to
        // the latest one.
        dialog = new AlertDialog.Builder(mcontext).create(); // 先得到构造器
        dialog.show();

        dialog.getWindow().setContentView(R.layout.dialog_quickanswer); // 这里设置了之后，后面的都是在我们自定义的dialog_quickanswer上面再设置

        dialog.setCanceledOnTouchOutside(false);
        tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvcontent = (TextView) dialog.findViewById(R.id.tv_content);
        tvlook = (TextView) dialog.findViewById(R.id.tv_looklook);
        tvline = (TextView) dialog.findViewById(R.id.tv_line);
        tvsure = (TextView) dialog.findViewById(R.id.tv_sure);
        // Type 0 keeps the layout's texts with the content visible, 1 sets the re-record warning,
        // 2 hides the content and relabels title and buttons, and any other type leaves the layout
        // as it is.
        if (type == 0) {
            tvcontent.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvtitle.setText("确认重录吗?");
            tvcontent.setText("重录将覆盖先前的录音文件而且无法回复");
        } else if (type == 2) {
            tvcontent.setVisibility(View.GONE);
            tvtitle.setText("是否放弃此次提问");
            tvlook.setText("放弃");
            tvsure.setText("取消");
        }
    }

    public void dissmiss() {
        // Needs an earlier showDialog, since dialog is null until then.
        dialog.dismiss();
        dialog.cancel();
    }
    public  TextView getLeftButton(){
        // Both button getters return null before the first showDialog.
        return tvlook;
    }
    public  TextView getRightButton(){
        return tvsure;
    }
}
