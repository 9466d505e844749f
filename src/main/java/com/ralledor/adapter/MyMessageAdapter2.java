/*
 * Shows chat messages as plain text, on the right for the logged-in user's own messages and on the
 * left for everyone else's. getView compares each message's uid with the uid currently stored in
 * SharedPrefrencesUtil and sets only the message text.
 */
package com.ralledor.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.MessageInfo;
import com.ralledor.manager.ChatManager;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.List;

/**
 * 只显示文字内容的消息适配器
 */
public class MyMessageAdapter2 extends SimpleBaseAdapter<MessageInfo> {
	public Context context;
	private float mtime;
	public ContentValues values;
	public ChatManager manager;
	public String myId;
	public String touid;
	public String fromName;
	private MessageInfo msginfo;
	private String msendtime;
	private String mmsgtimekey;
	final int VIEW_TYPE = 2;
	private String mcontent;
	private String mpicpath;
	private String mvoice;
	private String issend;
	private String mvoicetime;
	private String tag;
	// 左右适配器的相关标识
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	public MyMessageAdapter2(Context c, List<MessageInfo> datas, ChatManager _manager, String _toname, String _toicon,
			String _touid, String _tag) {
		super(c, datas);
		values = new ContentValues();
		manager = _manager;
		context = c;
		myId = SharedPrefrencesUtil.instance().getUid();
		touid = _touid;

		fromName = _toname;
		fromicon = _toicon;
		tag = _tag;
	}

	private String fromicon = null;
	/**
	 * Reads the logged-in uid fresh on each call rather than using the myId cached in the
	 * constructor.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		boolean isMeSend = SharedPrefrencesUtil.instance().getUid().equals(datas.get(position).getUid());
		if (isMeSend) {
			// A recycled view is reused only if it contains this side's TextView. For example, a
			// left row offered for the user's own message lacks right_message and is inflated
			// anew.
			if (convertView == null || convertView.findViewById(R.id.right_message) == null) {
				convertView = View.inflate(c, R.layout.item_right_layout, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.message1 = (TextView) convertView.findViewById(R.id.right_message);
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = ( ViewHolder1) convertView.getTag();
			}
		} else {
			if (convertView == null || convertView.findViewById(R.id.left_message) == null) {
				convertView = View.inflate(c, R.layout.item_left_layout, null);
				viewHolder1 = new ViewHolder1();
				// Left rows reuse the ViewHolder1 type, with message1 pointing at the left
				// TextView.
				viewHolder1.message1 =(TextView) convertView.findViewById(R.id.left_message);
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
		}
		viewHolder1.message1.setVisibility(View.VISIBLE);
		viewHolder1.message1.setText(datas.get(position).getContent());
		return convertView;
	}

	/**
	 * Only message1 is ever assigned; getView leaves the other fields null.
	 */
	class ViewHolder1 { // 右边消息
		TextView message1, seconds1, sendtime1, finishchat1, bottomfinishchat;
		SimpleDraweeView icon1, picture1;
		View anim1, progress, length1;
		ImageView ivsensitive;
		RelativeLayout rl1, rlsensitive;
		LinearLayout llchat;
	}
}
