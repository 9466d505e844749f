package com.ralledor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.widget.NumberTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 私聊列表：对方头像、昵称、最后一条消息、时间和未读数
 */
public class ChatListAdapter extends SimpleBaseAdapter<MessageInfo> {

    public ChatListAdapter(Context c, List<MessageInfo> datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.news_item, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.news_item_head);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.news_item_content);
            holder.unread = (NumberTextView) convertView.findViewById(R.id.news_item_unread);
            holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo info = datas.get(position);
        String uid = SharedPrefrencesUtil.instance().getUid();
        String avatar = SharedPrefrencesUtil.instance().getChatList(info.getUid() + "avatar");
        String name = SharedPrefrencesUtil.instance().getChatList(info.getUid() + "name");
        avatar = avatar != null ? avatar : info.getIconurl();
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(c).load(avatar).into(holder.head);
        }
        holder.title.setText(name != null ? name : info.getUsername());
        holder.content.setText("");
        holder.time.setText("");
        List<MessageInfo> last = SqliteUtil.limitqueryTable1(c, ChatContentProvider.CONTENT_URI, uid, info.getUid(), 1);
        if (last.size() > 0) {
            MessageInfo msg = last.get(0);
            if (msg.getVoice() != null) {
                holder.content.setText(R.string.voice);
            } else if (msg.getPicpath() != null) {
                holder.content.setText(R.string.picture);
            } else {
                holder.content.setText(msg.getContent());
            }
            holder.time.setText(msg.getTime());
        }
        holder.unread.setNumber(SqliteUtil.queryNoreadNum(c, ChatContentProvider.CONTENT_URI4, info.getUid(), uid));
        return convertView;
    }

    static class ViewHolder {
        ImageView head;
        TextView title;
        TextView content;
        NumberTextView unread;
        TextView time;
    }
}
