/*
 * Fixed row for order notices. A tap hides its unread badge, deletes the ZX_ORDER unread rows from
 * CONTENT_URI4 and then opens ZhanxinToolActivity.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;

import com.ralledor.activity.ZhanxinToolActivity;
import com.ralledor.application.BaseApplication;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.fragment.NewsFragment1;
import com.ralledor.utils.UIUtils;

public class OrderInformsHolder extends NewsHolder {

  public OrderInformsHolder(Context c) {
    super(c);
  }

  @Override public void onclick() {
    unread.setVisibility(View.GONE);
    SqliteUtil.deleteTable3(BaseApplication.applicationContext, ChatContentProvider.CONTENT_URI4, NewsFragment1.ZX_ORDER);

    ZhanxinToolActivity.startZhanxinToolActivity(UIUtils.getContext());
  }
}
