/*
 * Binds each MessageInfo in the list to a row with an avatar, a name, a shortened time and a
 * content preview. getView inflates the row layout once, caches its child views in a ViewHolder
 * stored as the row's tag, and rebinds every field on each call. Null values clear their field, so
 * a recycled row never shows the previous message's data.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.MessageInfo;
import com.ralledor.utils.L;

import java.util.List;

public class NewsZhanxinAdapter extends BaseAdapter {
	private Context ct;
	private List<MessageInfo> datas;


	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list appear
	 * after the adapter is notified.
	 */
	public NewsZhanxinAdapter(Context _ct, List<MessageInfo> _infos) {
		this.ct = _ct;
		this.datas = _infos;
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
		// The position doubles as the item id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ct, R.layout.frag_news_listitem, null);
			holder.head = (SimpleDraweeView) convertView.findViewById(R.id.newsitem_head);
			holder.time = (TextView) convertView.findViewById(R.id.newsitem_time);
			holder.name = (TextView) convertView.findViewById(R.id.newsitem_name);
			holder.content = (TextView) convertView.findViewById(R.id.newsitem_content);
			holder.messageunread = (TextView) convertView.findViewById(R.id.img_newsitem_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding is skipped for an empty list; getCount already reports zero rows in that case.
		if (datas.size()>0){
		MessageInfo info =datas.get(position);
		if (info.getIconurl()!=null){
			holder.head.setImageURI(Uri.parse(info.getIconurl()));}
		else {
			holder.head.setImageURI((Uri) null);}
		if (info.getUsername()!=null){
			holder.name.setText(info.getUsername());}
		else {
			holder.name.setText("");}
		if (info.getTime()!=null){
			L.w(info.getTime());
			// Keeps the five characters at indexes 5 to 9; a time string shorter than 10
			// characters throws StringIndexOutOfBoundsException.
			holder.time.setText(info.getTime().substring(5,10));}
		else {
			holder.time.setText("");}
		// Cleared first, then each later check overrides the earlier one: voice beats content, and
		// content beats picture. For example, a message with both a picture path and a voice value
		// shows the voice label.
		holder.content.setText("");
		if (info.getPicpath()!=null){
			holder.content.setText(R.string.picture);
		}
		if (info.getContent()!=null){
			holder.content.setText(info.getContent());
		}
		if (info.getVoice()!=null){
			holder.content.setText(R.string.voice);
		}

		}
		
		return convertView;
	}

	class ViewHolder {
		public SimpleDraweeView head;
		public TextView name;
		public TextView time;
		public TextView content;
		public TextView messageunread;
	}
}
