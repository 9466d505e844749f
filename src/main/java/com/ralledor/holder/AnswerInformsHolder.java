/*
 * Fixed row for question-and-answer notices. A tap hides its unread badge, deletes the ZX_ANSWER
 * unread rows from CONTENT_URI4 and then opens AnswerActivity.
 */
package com.ralledor.holder;

import android.content.Context;
import android.view.View;

import com.ralledor.activity.AnswerActivity;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.fragment.NewsFragment1;
import com.ralledor.utils.UIUtils;

public class AnswerInformsHolder extends NewsHolder {

  public AnswerInformsHolder(Context c) {
    super(c);
  }

  @Override public void onclick() {
    unread.setVisibility(View.GONE);
    SqliteUtil.deleteTable3(UIUtils.getContext(), ChatContentProvider.CONTENT_URI4, NewsFragment1.ZX_ANSWER);

    AnswerActivity.startAnswerAct(UIUtils.getContext());
  }
}
