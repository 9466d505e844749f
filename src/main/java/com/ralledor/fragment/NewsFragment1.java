/*
 * Builds the message tab: four fixed notice rows (orders, system, answers, customer service), then
 * a swipeable list of private chats, all read from the content provider for the logged-in uid.
 * loadDatas first fills the four MessageInfo summaries and the chat list through the init methods.
 * It then creates one holder per section and adds their views to ll in that order. The fragment
 * registers with ChatManager and ChatService in onCreate and unregisters in onDestroy. Each
 * message callback re-runs one init method and pushes the result into the matching holder, and
 * socket callbacks switch the header between a connecting state and the normal title.
 */
package com.ralledor.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralledor.R;
import com.ralledor.application.BaseApplication;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.SystemInfo;
import com.ralledor.holder.AnswerInformsHolder;
import com.ralledor.holder.ChatListHolder;
import com.ralledor.holder.OrderInformsHolder;
import com.ralledor.holder.SystemInformsHolder;
import com.ralledor.holder.ZhanxinCustomerHolder;
import com.ralledor.listeners.Nova;
import com.ralledor.manager.ChatManager;
import com.ralledor.service.ChatService;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.widget.HeadNavigation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_news1) public class NewsFragment1 extends BaseFragment
    implements Nova.OnMessageChangedListener, Nova.ISocketListener {

  /**
   * Pseudo uids for the four notice sources. They key the unread rows queried from CONTENT_URI4
   * here and cleared by the holders' onclick, and ZX_CUSTOMER is also the peer uid of the
   * customer-service conversation.
   */
  public static final String ZX_ORDER = "999999999";
  public static final String ZX_SYSTEM = "000000000";
  public static final String ZX_ANSWER = "000000001";
  public static final String ZX_CUSTOMER = "999999998";
  @ViewInject(R.id.navi_head) private HeadNavigation headNavigation;
  @ViewInject(R.id.ll) private LinearLayout ll;
  /**
   * One summary object per fixed row, reused across reloads and changed in place by its init
   * method. A field an init call does not overwrite, such as time when no rows are found, keeps
   * its earlier value.
   */
  private MessageInfo morderInfo = new MessageInfo();
  private MessageInfo msystemInfo = new MessageInfo();
  private MessageInfo mcustomerInfo = new MessageInfo();
  private MessageInfo manswerInfo = new MessageInfo();
  private OrderInformsHolder orderHolder;
  private SystemInformsHolder systemHolder;
  private ZhanxinCustomerHolder customerHolder;
  private AnswerInformsHolder answerholder;
  private List<MessageInfo> morderInfos = new ArrayList<>();
  private List<SystemInfo> msystemInfos = new ArrayList<>();
  private List<MessageInfo> mcustomerInfos = new ArrayList<>();
  private List<SystemInfo> manswerinfos = new ArrayList<>();
  private List<MessageInfo> mchatLists = new ArrayList<>();
  private ChatListHolder chatListHolder;
  /**
   * Scratch values shared by both inserts in initCustomerInfo; they are cleared before each use so
   * keys from the previous insert do not carry over.
   */
  private ContentValues values = new ContentValues();

  public NewsFragment1() {

  }

  public static NewsFragment1 newInstance() {
    return new NewsFragment1();
  }

  /**
   * Registration happens once per fragment instance here and is undone in onDestroy, keeping the
   * two listener lists balanced.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ChatManager manager = ChatManager.getChatManager();
    manager.registOnMessageChangedListener(this);
    ChatService.registSocketListener(this);
  }

  @Override protected void initParams() {
    headNavigation.setNaveTitle("消息");
  }

  //载入数据
  @Override protected void loadDatas() {
    // The summaries must be filled before the holders are built below, because each holder gets
    // its MessageInfo through setData right after construction.
    initOrderInfo();
    initSystemInfo();
    initCustomerInfo();
    initAnswerInfo();
    initChatlist();
    // Holders are rebuilt on every load, so the old views are removed first; otherwise a second
    // set of rows would stack under the first.
    ll.removeAllViews();
    orderHolder = new OrderInformsHolder(getActivity());
    orderHolder.setData(morderInfo);
    ll.addView(orderHolder.getRootView());
    systemHolder = new SystemInformsHolder(getActivity());
    systemHolder.setData(msystemInfo);
    ll.addView(systemHolder.getRootView());
    answerholder = new AnswerInformsHolder(getActivity());
    answerholder.setData(manswerInfo);
    ll.addView(answerholder.getRootView());
    customerHolder = new ZhanxinCustomerHolder(getActivity());
    customerHolder.setData(mcustomerInfo);
    ll.addView(customerHolder.getRootView());
    chatListHolder = new ChatListHolder(getActivity());
    // An empty chat list is never passed to setData, so the new ChatListHolder keeps whatever data
    // it starts with.
    if (mchatLists.size() > 0) {
      chatListHolder.setData(mchatLists);
    }
    ll.addView(chatListHolder.getRootView());
  }

  private void initOrderInfo() {
    int unreadZx = SqliteUtil.queryNoreadNum(UIUtils.getContext(), ChatContentProvider.CONTENT_URI4,
        ZX_ORDER, SharedPrefrencesUtil.instance().getUid());
    morderInfos.clear();
    // The field is replaced by the query result, so the clear() above only empties the previous
    // list object. Only the first returned row is read below.
    morderInfos = SqliteUtil.queryTable2(UIUtils.getContext(), ChatContentProvider.CONTENT_URI2,
        SharedPrefrencesUtil.instance().getUid(), 1);
    morderInfo.setIcon(R.mipmap.icon_pay);
    morderInfo.setTitle("订单通知");
    morderInfo.setUnreadNum(unreadZx);
    if (morderInfos.size() > 0) {
      morderInfo.setContent(morderInfos.get(0).getContent());
      // substring(5, 10) keeps the five characters at indices 5 to 9 of the stored time. The
      // string must therefore be at least 10 characters long, or a StringIndexOutOfBoundsException
      // is thrown.
      morderInfo.setTime(morderInfos.get(0).getTime().substring(5, 10));
    } else {
      morderInfo.setContent(getString(R.string.zhanxintool_first));
    }
  }

  private void initSystemInfo() {
    int unreadZxSystem = SqliteUtil.queryNoreadNum(BaseApplication.applicationContext,
        ChatContentProvider.CONTENT_URI4, ZX_SYSTEM, SharedPrefrencesUtil.instance().getUid());
    msystemInfo.setIcon(R.mipmap.system);
    msystemInfo.setUnreadNum(unreadZxSystem);
    msystemInfo.setTitle("系统通知");
    msystemInfos.clear();
    // System notices come from CONTENT_URI5 through getSystemInfo; initAnswerInfo reads the same
    // URI with the same arguments through getAnswerInfo.
    msystemInfos = SqliteUtil.getSystemInfo(UIUtils.getContext(),
        ChatContentProvider.CONTENT_URI5, SharedPrefrencesUtil.instance().getUid(), "4", 1);
    if (msystemInfos.size() > 0) {
      msystemInfo.setContent(msystemInfos.get(0).getText());
      msystemInfo.setTime(msystemInfos.get(0).getTime().substring(5, 10));
    } else {
      msystemInfo.setContent(getString(R.string.zhanxinsystem_first));
    }
  }

  private void initCustomerInfo() {
    int unreadZxcustomer = SqliteUtil.queryNoreadNum(BaseApplication.applicationContext,
        ChatContentProvider.CONTENT_URI4, ZX_CUSTOMER, SharedPrefrencesUtil.instance().getUid());
    mcustomerInfo.setIcon(R.mipmap.zhanxin);
    mcustomerInfo.setUnreadNum(unreadZxcustomer);
    // Reads the customer-service conversation from CONTENT_URI for this uid and ZX_CUSTOMER; only
    // the first row is used.
    mcustomerInfos = SqliteUtil.limitqueryTable1(BaseApplication.applicationContext,
        ChatContentProvider.CONTENT_URI, SharedPrefrencesUtil.instance().getUid(), ZX_CUSTOMER, 1);
    mcustomerInfo.setTitle("占心客服");
    if (mcustomerInfos.size() > 0) {
      // The preview prefers text content, then a picture placeholder, then a voice placeholder. If
      // all three are null, content keeps its previous value.
      if (mcustomerInfos.get(0).getContent() != null) {
        mcustomerInfo.setContent(mcustomerInfos.get(0).getContent());
      } else if (mcustomerInfos.get(0).getPicpath() != null) {
        mcustomerInfo.setContent("[图片]");
      } else if (mcustomerInfos.get(0).getVoice() != null) {
        mcustomerInfo.setContent("[语音]");
      }
      // Time is copied only when present, and the same 10-character requirement of substring
      // applies.
      if (mcustomerInfos.get(0).getTime() != null) {
        mcustomerInfo.setTime(mcustomerInfos.get(0).getTime().substring(5, 10));
      }
    } else {
      // With no conversation yet, one is seeded. An unread marker for ZX_CUSTOMER goes into
      // CONTENT_URI4, and a greeting row goes into CONTENT_URI with uid set to the user and touid
      // and tag set to ZX_CUSTOMER.
      mcustomerInfo.setContent("您好，使用过程中有任何疑问或建议都可...");
      values.clear();
      values.put("uid", ZX_CUSTOMER);
      values.put("tag", SharedPrefrencesUtil.instance().getUid());
      SqliteUtil.insert(BaseApplication.applicationContext, ChatContentProvider.CONTENT_URI4,
          values);
      // queryNoreadNum ran before the marker insert, so the badge is set to 1 by hand to match the
      // row just written.
      mcustomerInfo.setUnreadNum(1);
      // The greeting's send time is formatted from the current timestamp, so it carries the moment
      // of this first load.
      long timestamp = ToolUtil.getTimestamp();
      String sendtime = ToolUtil.getTimeString(timestamp);
      values.clear();
      values.put("content", getString(R.string.customer_first));
      values.put("uid", SharedPrefrencesUtil.instance().getUid());
      values.put("touid", ZX_CUSTOMER);
      values.put("tag", ZX_CUSTOMER);
      values.put("time", sendtime);
      SqliteUtil.insert(BaseApplication.applicationContext, ChatContentProvider.CONTENT_URI,
          values);
    }
  }

  private void initAnswerInfo() {
    int unreadZxAnswer = SqliteUtil.queryNoreadNum(BaseApplication.applicationContext,
        ChatContentProvider.CONTENT_URI4, ZX_ANSWER, SharedPrefrencesUtil.instance().getUid());
    manswerInfo.setIcon(R.mipmap.icon_answer);
    manswerInfo.setUnreadNum(unreadZxAnswer);
    manswerInfo.setTitle("问答通知");
    manswerinfos.clear();
    manswerinfos = SqliteUtil.getAnswerInfo(UIUtils.getContext(),
        ChatContentProvider.CONTENT_URI5, SharedPrefrencesUtil.instance().getUid(), "4", 1);
    if (manswerinfos.size() > 0) {
      manswerInfo.setContent(manswerinfos.get(0).getText());
      manswerInfo.setTime(manswerinfos.get(0).getTime().substring(5, 10));
    } else {
      manswerInfo.setContent(getString(R.string.answer_first));
    }
  }

  private void initChatlist() {
    // mchatLists is cleared and refilled rather than reassigned, so the same list object stays
    // referenced across reloads.
    mchatLists.clear();
    List<MessageInfo> lists = SqliteUtil.queryTable3(BaseApplication.applicationContext, ChatContentProvider.CONTENT_URI3,
        SharedPrefrencesUtil.instance().getUid());
    if(lists.size() > 0) {
      for(int i = 0; i < lists.size(); i++) {
        // Only rows whose removeble is exactly "false" are kept. A row set to "true" by
        // ChatListHolder's delete action, or with null or any other value, is hidden.
        if("false".equals(lists.get(i).getRemoveble())) {
          mchatLists.add(lists.get(i));
        }
      }
    }
  }

  @Override public void onSocketDisconnect() {
    // Header changes are handed to runInMainThread rather than applied directly on the socket
    // callback's thread.
    UIUtils.runInMainThread(new Runnable() {
      @Override public void run() {
        headNavigation.getProgressBar().setVisibility(View.VISIBLE);
        // The title shrinks to 17 while the progress bar and connecting text show;
        // onSocketConnected restores size 20, the normal title and a hidden progress bar.
        headNavigation.getTitle().setTextSize(17);
        headNavigation.setNaveTitle("连接中...");
      }
    });
  }

  @Override public void onSocketConnected() {
    UIUtils.runInMainThread(new Runnable() {
      @Override public void run() {
        headNavigation.getTitle().setTextSize(20);
        headNavigation.setNaveTitle("消息");
        headNavigation.getProgressBar().setVisibility(View.GONE);
      }
    });
  }

  public void onPause() {
    super.onPause();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    ChatManager.getChatManager().unregistOnMessageChangedListener(this);
    ChatService.unregistSocketListener(this);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * This callback, onBuildMsgChanged and onMsgCheck all reload the chat list the same way, using
   * the chatListHolder built by loadDatas. An empty result leaves the holder showing its previous
   * data.
   */
  @Override public void onPrivateMsgChanged(MessageInfo msg) {
    initChatlist();
    if (mchatLists.size() > 0) {
      chatListHolder.setData(mchatLists);
    }
  }

  @Override public void onBuildMsgChanged(String tag, String type) {
    initChatlist();
    if (mchatLists.size() > 0) {
      chatListHolder.setData(mchatLists);
    }
  }

  /**
   * This callback refreshes the order row, not the system row. Like the other row callbacks, it
   * needs the holder created in loadDatas, which is null until then.
   */
  @Override public void onSystemMsgChanged() {
    initOrderInfo();
    orderHolder.setData(morderInfo);
  }

  /**
   * Notice changes refresh the system row from CONTENT_URI5.
   */
  @Override public void onNoticeMsgChanged() {
    initSystemInfo();
    systemHolder.setData(msystemInfo);
  }

  @Override public void onAnswerMsgChanged() {
    initAnswerInfo();
    answerholder.setData(manswerInfo);
  }

  @Override public void onMsgCheck(String msgtimekey) {
    initChatlist();
    if (mchatLists.size() > 0) {
      chatListHolder.setData(mchatLists);
    }
  }
}
