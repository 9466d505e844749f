/*
 * Fixed row for the customer-service chat. A tap hides its badge, deletes the ZX_CUSTOMER unread
 * rows and opens ChatActivity1 on that conversation with a fixed title and avatar, skipping the
 * profile lookup ChatListHolder does for ordinary peers.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;

import com.ralledor.activity.ChatActivity1;
import com.ralledor.application.BaseApplication;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.fragment.NewsFragment1;
import com.ralledor.utils.UIUtils;

public class ZhanxinCustomerHolder extends NewsHolder {


  public ZhanxinCustomerHolder(Context c) {
    super(c);
  }

  @Override public void onclick() {
    unread.setVisibility(View.GONE);
    SqliteUtil.deleteTable3(BaseApplication.applicationContext, ChatContentProvider.CONTENT_URI4, NewsFragment1.ZX_CUSTOMER);

    // The argument order matches ChatListHolder's non-type-"1" call: false, false, null, then
    // name, peer uid, avatar, "0" and null.
    ChatActivity1.startChatActivity(UIUtils.getContext(), false, false, null, "占心客服", NewsFragment1.ZX_CUSTOMER,
                                   "http://app.service-host.example/Public/App/system_helper.png", "0", null);
  }
}
