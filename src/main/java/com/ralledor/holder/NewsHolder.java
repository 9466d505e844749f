/*
 * Base for the fixed notice rows. It inflates the shared news_item layout, fills icon, title,
 * preview, unread count and time from a MessageInfo, and forwards taps to the subclass's onclick.
 * Subclasses use the public unread field to hide the badge.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.MessageInfo;
import com.ralledor.utils.UIUtils;
import com.ralledor.widget.NumberTextView;
import com.squareup.picasso.Picasso;

//消息类的holder的基类
public abstract class NewsHolder extends BaseHolder<MessageInfo> {

  /**
   * Set only in refreshView, so initView fills the views only if refreshView has already run;
   * otherwise they stay empty until the next refresh.
   */
  private MessageInfo info;
  public Context context;
  public ImageView head;
  public TextView title;
  public TextView content;
  public NumberTextView unread;
  public TextView time;

  public NewsHolder(Context c) {
    this.context = c;
  }

  @Override public View initView() {
    View view = View.inflate(UIUtils.getContext(), R.layout.news_item, null);
    head = (ImageView) view.findViewById(R.id.news_item_head);
    title = (TextView) view.findViewById(R.id.news_item_title);
    content = (TextView) view.findViewById(R.id.news_item_content);
    unread = (NumberTextView) view.findViewById(R.id.news_item_unread);
    time = (TextView) view.findViewById(R.id.news_item_time);
    if (info != null) {
      // The icon is a drawable resource id stored in MessageInfo and is loaded into head through
      // Picasso.
      Picasso.with(UIUtils.getContext()).load(info.getIcon()).into(head);
      title.setText(info.getTitle());
      content.setText(info.getContent());
      unread.setNumber(info.getUnreadNum());
      time.setText(info.getTime());
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        onclick();
      }
    });
    return view;
  }

  @Override public void refreshView() {
    // info is captured before posting, and the runnable reads the field when it runs, so a later
    // refresh replaces what a still pending one would show.
    info = getData();
    UIUtils.runInMainThread(new Runnable() {
      @Override public void run() {
        Picasso.with(UIUtils.getContext()).load(info.getIcon()).into(head);
        title.setText(info.getTitle());
        content.setText(info.getContent());
        unread.setNumber(info.getUnreadNum());
        time.setText(info.getTime());
      }
    });
  }

  public abstract void onclick();
}
