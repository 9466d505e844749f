package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.widget.NumberTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Binds chat list rows. Avatar and name come from a preference cache keyed by uid, with a network
 * lookup when the cache misses. The message preview and unread count come from the local chat
 * database.
 */
public class NewsItemAdapter extends BaseAdapter {
	private Context ct;
	private List<MessageInfo> datas=new ArrayList<MessageInfo>();


	/**
	 * The caller's list is kept by reference, so changes made to it show up after
	 * notifyDataSetChanged.
	 */
	public NewsItemAdapter(Context context, List<MessageInfo> lists) {
		this.datas = lists;
		this.ct = context;
	}

	@Override
	public int getCount() {
			return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declared final so the request callback below can write into this row's views.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ct, R.layout.frag_news_listitem, null);
			holder.head = (SimpleDraweeView) convertView.findViewById(R.id.newsitem_head);
			holder.time = (TextView) convertView.findViewById(R.id.newsitem_time);
			holder.name = (TextView) convertView.findViewById(R.id.newsitem_name);
			holder.content = (TextView) convertView.findViewById(R.id.newsitem_content);
			holder.messageunread = (NumberTextView) convertView.findViewById(R.id.img_newsitem_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		if (datas.size()>0){
		final MessageInfo info =datas.get(position);
			// Only the avatar key is checked. If it exists, the name key is assumed to exist too,
			// because onSuccess always writes both together.
			if (SharedPrefrencesUtil.instance().getChatList(info.getUid()+"avatar")!=null) {
				holder.head.setImageURI(Uri.parse(SharedPrefrencesUtil.instance().getChatList(info.getUid()+"avatar")));
				holder.name.setText(SharedPrefrencesUtil.instance().getChatList(info.getUid()+"name"));
			}else {
				RequestParams param=new RequestParams(Contants.AVATAR_NAME);
				param.addBodyParameter("uid",datas.get(position).getUid());
				RequestUtil.requestPost(param, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String s) {
						String data = ErrCodeParser.parseErrCode(s);
						if (datas != null) {
							String toavatar = JSONObject.parseObject(data).getString("user_avatar");
							String  toname=JSONObject.parseObject(data).getString("user_nickname");
							L.e("名字:"+toname);
							// Caching both values lets later binds for this uid skip the request.
							SharedPrefrencesUtil.instance().setChatList(info.getUid()+"avatar",toavatar);
							SharedPrefrencesUtil.instance().setChatList(info.getUid()+"name",toname);
							holder.head.setImageURI(Uri.parse(toavatar));
							holder.name.setText(toname);
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {

					}

					@Override
					public void onCancelled(CancelledException e) {

					}

					@Override
					public void onFinished() {

					}
				});
			}
		// The preview and unread badge are refreshed from the database only when getIsInActivity()
		// is false.
		if (!SharedPrefrencesUtil.instance().getIsInActivity()){
		List<MessageInfo> minfos=SqliteUtil.limitqueryTable1(ct,ChatContentProvider.CONTENT_URI,SharedPrefrencesUtil.instance().getUid(),info.getUid(),1);

			if (minfos.size()>0){
				// Copies the newest stored message onto the list item, so the item holds it after
				// this bind.
				info.setPicpath(minfos.get(0).getPicpath());
				info.setVoice(minfos.get(0).getVoice());
				info.setTime(minfos.get(0).getTime());
				info.setContent(minfos.get(0).getContent());
				if (SharedPrefrencesUtil.instance().getIsFinishChat(info.getUid())) {
					holder.content.setText("已经结束了咨询～");
				}else {

					// Later setText calls overwrite earlier ones, so voice beats content and
					// content beats picture. Content starting with "service" is shown as a service
					// tag.
					if (info.getPicpath() != null) {
						holder.content.setText(R.string.picture);
					}
					if (info.getContent() != null) {
						if (info.getContent().startsWith("service")) {
							holder.content.setText("[服务]");
						}else {
							holder.content.setText(info.getContent());
						}

					}
					if (info.getVoice() != null) {
						holder.content.setText(R.string.voice);
					}

				}

			}else {
				// With no stored messages, a greeting that depends on the user type becomes the
				// item's content.
				if (SharedPrefrencesUtil.instance().getType().equals("2")){
					info.setContent("您可以跟麻瓜开始聊天咨询了");
				}else {
					info.setContent("您可以跟塔罗师开始聊天咨询了");
				}

			}
			if (info.getTime()!=null){
				// Needs at least 10 characters; a "yyyy-MM-dd HH:mm" string gives "MM-dd".
				holder.time.setText(info.getTime().substring(5,10));
			}
		int num = SqliteUtil.queryNoreadNum(ct, ChatContentProvider.CONTENT_URI4,info.getUid(),SharedPrefrencesUtil.instance().getUid());
		// The badge is made visible only for a positive unread count.
		if (num > 0) {
			holder.messageunread.setVisibility(View.VISIBLE);
			holder.messageunread.setNumber(num);
			}
		}

		}
		return convertView;
	}

	class ViewHolder {
		public SimpleDraweeView head;
		public TextView name;
		public TextView time;
		public TextView content;
		public NumberTextView messageunread;
	}
}
