/*
 * Shows the user's private conversations in a SwipeMenuListView whose rows reveal one delete
 * action when swiped. Tapping a row clears its unread rows and opens ChatActivity1 with the peer's
 * name and avatar. These come from the SharedPrefrencesUtil cache or, when no cached avatar
 * exists, are fetched from the server first. Deleting clears the cache keys and the unread and
 * message rows, flags the chat-list row removeble "true", and drops it from the held list.
 * refreshView builds a new adapter on each data change.
 */
package com.ralledor.holder;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.adapter.ChatListAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.swiplistview.SwipeMenu;
import com.ralledor.swiplistview.SwipeMenuCreator;
import com.ralledor.swiplistview.SwipeMenuItem;
import com.ralledor.swiplistview.SwipeMenuListView;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChatListHolder extends BaseHolder<List<MessageInfo>> {

  private SwipeMenuListView swipeMenuListView;
  private ChatListAdapter chatListAdapter;
  /**
   * Scratch values for the removeble update, cleared before each use.
   */
  private ContentValues values = new ContentValues();
  /**
   * Caller's context, used only when refreshView builds a new adapter; initView and the click
   * handlers use UIUtils.getContext() instead.
   */
  private Context context;

  public ChatListHolder(Context c) {
    this.context = c;
  }

  /**
   * The adapter is created with whatever getData() holds at inflation time; later data changes
   * arrive through refreshView.
   */
  @Override public View initView() {
    initSwipeListView();
    chatListAdapter = new ChatListAdapter(UIUtils.getContext(), getData());
    swipeMenuListView.setAdapter(chatListAdapter);
    return swipeMenuListView;
  }

  private void initSwipeListView() {
    swipeMenuListView = new SwipeMenuListView(UIUtils.getContext());
    SwipeMenuCreator creator = new SwipeMenuCreator() {
      // The creator adds the same single delete item to every row, so that item's menu index is
      // always 0.
      @Override public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(UIUtils.getContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(dp2px(90));
        // set a icon
        deleteItem.setIcon(R.drawable.ic_delete);
        // add to menu
        menu.addMenuItem(deleteItem);
      }
    };
    swipeMenuListView.setMenuCreator(creator);

    swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
          // Index 0 is delete. It clears everything kept for this peer: the uid + "avatar" and uid
          // + "name" cache keys, its unread rows, and its messages for the current user. The
          // chat-list row is then flagged removeble "true", so NewsFragment1's initChatlist
          // filters it out on the next reload.
          case 0:
            SharedPrefrencesUtil.instance().setChatList(getData().get(position).getUid() + "avatar", null);
            SharedPrefrencesUtil.instance().setChatList(getData().get(position).getUid() + "name", null);
            SqliteUtil.deleteTable3(UIUtils.getContext(), ChatContentProvider.CONTENT_URI4, getData().get(position).getUid());//红点未读消息的显示
            SqliteUtil.deleteTable1(UIUtils.getContext(), ChatContentProvider.CONTENT_URI, SharedPrefrencesUtil.instance().getUid(),
                                    getData().get(position).getUid());
            values.clear();
            values.put("removeble", "true");
            SqliteUtil.update(UIUtils.getContext(), ChatContentProvider.CONTENT_URI3, values, getData().get(position).getUid());
            // The row is removed from the held list and the adapter refreshed, so the view updates
            // without a new query. position comes from the list view and must match this list's
            // order.
            List<MessageInfo> datas = getData();
            datas.remove(position);
            chatListAdapter.refreshDatas(datas);
            break;
        }
      }
    });
    //把item间距设为0
    swipeMenuListView.setDividerHeight(0);
    swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override @Instrumented public void onItemClick(AdapterView<?> view, View view1, int position, long l) {
        VdsAgent.onItemClick(this, view, view1, position, l);
        // The badge is hidden and the unread rows for touid are deleted before any navigation, so
        // they are cleared even if the fetch below fails.
        view1.findViewById(R.id.news_item_unread).setVisibility(View.GONE);
        final String touid = getData().get(position).getUid();
        SqliteUtil.deleteTable3(UIUtils.getContext(), ChatContentProvider.CONTENT_URI4, touid);

        // The presence of a cached avatar decides the path, and the cached name is read without a
        // check of its own. Type "1" passes true as the third argument of startChatActivity; every
        // other type passes false.
        if(SharedPrefrencesUtil.instance().getChatList(touid + "avatar") != null) {
          if ("1".equals(getData().get(position).getType())) {
            ChatActivity1.startChatActivity(UIUtils.getContext(), false, true, null, SharedPrefrencesUtil.instance().getChatList(touid + "name"),
                                           touid, SharedPrefrencesUtil.instance().getChatList(touid + "avatar"), "0", null);
          } else {
            ChatActivity1.startChatActivity(UIUtils.getContext(), false, false, null, SharedPrefrencesUtil.instance().getChatList(touid + "name"),
                                           touid, SharedPrefrencesUtil.instance().getChatList(touid + "avatar"), "0", null);
          }
        } else {
          // Without a cached avatar, the peer's uid is posted to Contants.AVATAR_NAME. If
          // parseErrCode returns null, nothing opens. The fetched name and avatar are not written
          // to the cache, so the next tap on this row fetches again.
          final RequestParams param = new RequestParams(Contants.AVATAR_NAME);
          param.addBodyParameter("uid", touid);
          RequestUtil.requestPost(param, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String s) {
              String datas = ErrCodeParser.parseErrCode(s);
              if(datas!=null) {
                String toavatar = JSONObject.parseObject(datas).getString("user_avatar");
                String toname = JSONObject.parseObject(datas).getString("user_nickname");
                if ("1".equals(getData().get(position).getType())) {
                  ChatActivity1.startChatActivity(UIUtils.getContext(), false, true, null, toname,
                                                 touid, toavatar, "0", null);
                } else {
                  ChatActivity1.startChatActivity(UIUtils.getContext(), false, false, null, toname,
                                                 touid, toavatar, "0", null);
                }
              }
            }

            @Override public void onError(Throwable throwable, boolean b) {
              // A failed request only shows a toast; cancel and finish need no handling.
              ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");

            }

            @Override public void onCancelled(Callback.CancelledException e) {

            }

            @Override public void onFinished() {

            }
          });
        }
      }
    });

    swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
      @Override public void onSwipeStart(int position) {
        // swipe start
      }

      @Override public void onSwipeEnd(int position) {
        // swipe end
      }
    });
  }

  /**
   * Converts dp to pixels with the display density. For example, 90 dp at density 3.0 gives 270,
   * and any fraction is dropped by the int cast.
   */
  private int dp2px(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        UIUtils.getContext().getResources().getDisplayMetrics());
  }

  /**
   * Each refresh builds a fresh adapter from getData() inside runInMainThread instead of updating
   * the existing one.
   */
  @Override public void refreshView() {
    UIUtils.runInMainThread(new Runnable() {
      @Override public void run() {
        chatListAdapter = new ChatListAdapter(context, getData());
        swipeMenuListView.setAdapter(chatListAdapter);
      }
    });
  }
}
