/*
 * Fixed row for system notices. A tap hides its unread badge, deletes the ZX_SYSTEM unread rows
 * from CONTENT_URI4 and then opens SystemActivity.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;

import com.ralledor.activity.SystemActivity;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.fragment.NewsFragment1;
import com.ralledor.utils.UIUtils;

public class SystemInformsHolder extends NewsHolder {

  public SystemInformsHolder(Context c) {
    super(c);
  }

  @Override public void onclick() {
    unread.setVisibility(View.GONE);
    SqliteUtil.deleteTable3(UIUtils.getContext(), ChatContentProvider.CONTENT_URI4, NewsFragment1.ZX_SYSTEM);

    SystemActivity.startSystemActivity(UIUtils.getContext());
  }
}
