/*
 * Binds a conversation's messages to list rows, drawing the current user's messages in a
 * right-side layout and every other message in a left-side layout. getItemViewType picks the
 * layout by comparing each message's uid with the uid stored in SharedPrefrencesUtil. getView
 * inflates or recycles the matching row, caches its child views in ViewHolder1 or ViewHolder2, and
 * shows text, voice or picture content depending on which MessageInfo fields are non-null. Own
 * rows carry a send-status indicator whose click resends a failed message through ChatService
 * after marking it as sending in the database. The last row can show a finish-chat banner once the
 * stored finish flag for touid is set.
 */
package com.ralledor.adapter;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomeActivity;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.manager.ChatManager;
import com.ralledor.service.ChatService;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.Util;
import com.ralledor.widget.FaceConversionUtil;
import com.ralledor.widget.PictureDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 聊天布局 适配器
 */

public class MyMessageAdapter extends BaseAdapter {
	/**
	 * Backing data; the constructor replaces this list with the caller's list reference, so the
	 * caller's later changes appear after the adapter is notified.
	 */
	public List<MessageInfo> lists = new ArrayList<MessageInfo>();
	public LayoutInflater inflater;
	public Context context;
	public String fromicon;
	public String fromName;
	public String touid;
	public String myId;
	public ChatManager manager;

	/**
	 * Two row layouts; the list view recycles a row only into a position of the same type, which
	 * keeps the tag casts in getView consistent.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	/**
	 * Scratch values for the position currently being bound, overwritten on every getView call;
	 * click listeners read lists.get(position) instead, because these fields hold another row's
	 * data by the time a click happens.
	 */
	private MessageInfo msginfo;
	private String mcontent;
	private String mpicpath;
	private String mvoice;
	private String msendtime;
	private String mvoicetime;
	private String mmsgtimekey;
	private String issend;
	private float mtime;
	/**
	 * Reused for each database status update and cleared before every use, so keys from an earlier
	 * retry do not carry over.
	 */
	public ContentValues values = new ContentValues();

	/**
	 * toname and toicon describe the other participant, and touid is their uid; myId is read once
	 * here, while the view-type check reads the uid again on each call.
	 */
	public MyMessageAdapter(Context context, List<MessageInfo> dataList,
							ChatManager mmanager, String toname, String toicon, String touid) {
		super();
		lists = dataList;
		this.manager = mmanager;
		this.context = context;
		inflater = LayoutInflater.from(context);
		myId = SharedPrefrencesUtil.instance().getUid();
		this.touid = touid;
		this.fromName = toname;
		this.fromicon = toicon;
		L.e("hahahh:"+lists.size());
	}

	@Override
	public int getItemViewType(int position) {
		// The current user's uid gives TYPE_1, the right layout; any other uid, including a null
		// one, gives TYPE_2, the left layout.
		return SharedPrefrencesUtil.instance().getUid()
				.equals(lists.get(position).getUid()) ? TYPE_1
				: touid.equals(lists.get(position).getUid()) ? TYPE_2
				: TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position is used as the id.
		return position;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		int type = getItemViewType(position);
		L.e("++position::" + position + "   "
				+ (lists.get(position).getIssend()));
		// Message fields are read before the row is created so every branch below works from the
		// same snapshot.
		msginfo = lists.get(position);
		mcontent = msginfo.getContent();
		mpicpath = msginfo.getPicpath();
		mvoice = msginfo.getVoice();
		msendtime = Util.getShowTime(msginfo.getTime());
		mvoicetime = msginfo.getVoicetime();
		mmsgtimekey = msginfo.getMsgtimekey();
		issend = msginfo.getIssend();
		float time = 0;
		// The voice duration must parse as a float, otherwise Float.valueOf throws and the row is
		// not built; without a duration, time stays 0.
		if (mvoicetime != null)
			time = Float.valueOf(mvoicetime);
		// A new row is inflated only when there is nothing to recycle, and its child views are
		// looked up once and kept in the tag.
		if (convertView == null) {
			switch (type) {
				case TYPE_1:
					convertView = inflater.inflate(R.layout.item_right_layout,
							parent, false);
					viewHolder1 = new ViewHolder1();
					viewHolder1.icon1 = (SimpleDraweeView) convertView
							.findViewById(R.id.item_icon);
					viewHolder1.message1 = (TextView) convertView
							.findViewById(R.id.right_message);
					viewHolder1.picture1 = (SimpleDraweeView) convertView
							.findViewById(R.id.right_picture);
					viewHolder1.anim1 = convertView
							.findViewById(R.id.id_recorder_anim);
					viewHolder1.rl1 = (RelativeLayout) convertView
							.findViewById(R.id.rl_rvoice);
					viewHolder1.progress = convertView
							.findViewById(R.id.progress_status);
					viewHolder1.seconds1 = (TextView) convertView
							.findViewById(R.id.recorder_time);
					viewHolder1.sendtime1 = (TextView) convertView
							.findViewById(R.id.right_sendtime);
					viewHolder1.length1 = convertView
							.findViewById(R.id.recorder_length);
					viewHolder1.finishchat1 = (TextView) convertView.findViewById(R.id.right_chat_finish_text);
					convertView.setTag(viewHolder1);
					break;
				case TYPE_2:
					convertView = inflater.inflate(R.layout.item_left_layout,
							parent, false);
					viewHolder2 = new ViewHolder2();
					viewHolder2.icon2 = (SimpleDraweeView) convertView
							.findViewById(R.id.left_item_icon);
					viewHolder2.message2 = (TextView) convertView
							.findViewById(R.id.left_message);
					viewHolder2.picture2 = (SimpleDraweeView) convertView
							.findViewById(R.id.left_picture);
					viewHolder2.anim2 = convertView
							.findViewById(R.id.left_recorder_anim);
					viewHolder2.rl2 = (RelativeLayout) convertView
							.findViewById(R.id.rl_lvoice);
					viewHolder2.seconds2 = (TextView) convertView
							.findViewById(R.id.left_recorder_time);
					viewHolder2.sendtime2 = (TextView) convertView
							.findViewById(R.id.left_sendtime);
					viewHolder2.length2 = convertView
							.findViewById(R.id.left_recorder_length);
					viewHolder2.finishchat2 = (TextView) convertView.findViewById(R.id.left_chat_finish_text);
					convertView.setTag(viewHolder2);
					break;

			}
		} else {
			// A recycled row always has the holder class of its own type, because recycling stays
			// within one view type.
			switch (type) {
				case TYPE_1:
					viewHolder1 = (ViewHolder1) convertView.getTag();
					break;
				case TYPE_2:
					viewHolder2 = (ViewHolder2) convertView.getTag();
					break;

			}
		}

		switch (type) {
			case TYPE_1:
				// Right-side row: own avatar, send status, retry handling, then the content.
				if (msginfo != null) {
					viewHolder1.icon1.setVisibility(View.VISIBLE);
					viewHolder1.length1.setVisibility(View.VISIBLE);
				}
				// The finish banner appears only on the last position and only while the finish
				// flag for touid is set; when the stored type is "2" it uses the finish_chat_magua
				// text, otherwise finish_chat_taluo, each followed by the other participant's
				// name.
				if (SharedPrefrencesUtil.instance().getIsFinishChat(touid)
						&& position == (lists.size()-1)){
					viewHolder1.finishchat1.setVisibility(View.VISIBLE);
					if (SharedPrefrencesUtil.instance().getType().equals("2"))
						viewHolder1.finishchat1.setText(context.getString(R.string.finish_chat_magua) +
								fromName + context.getString(R.string.chat));
					else viewHolder1.finishchat1.setText(context.getString(R.string.finish_chat_taluo) +
							fromName + context.getString(R.string.chat));
				} else {
					// Hiding the banner is needed because a recycled row may still show it from an
					// earlier position.
					viewHolder1.finishchat1.setVisibility(View.GONE);
				}
				viewHolder1.sendtime1.setText(msendtime);
				viewHolder1.icon1.setImageURI(Uri
						.parse(SharedPrefrencesUtil.instance().getAvatar()));
				// Maps the send status to the indicator: hidden for "succeed", a failed icon for
				// "failed", and an animated progress drawable for "sending", whose background is
				// started as an AnimationDrawable.
				switch (issend) {
					case "succeed": // 成功
						viewHolder1.progress.setVisibility(View.GONE);
						break;
					case "failed": // 失败
						viewHolder1.progress.setVisibility(View.VISIBLE);
						viewHolder1.progress.setBackgroundResource(R.mipmap.send_failed);
						break;
					case "sending": // 正在发送(状态为成功是不会显示)
						viewHolder1.progress.setVisibility(View.VISIBLE);
						viewHolder1.progress.setBackgroundResource(R.drawable.send_progressbar);
						AnimationDrawable anim = (AnimationDrawable) viewHolder1.progress
								.getBackground();
						anim.start();
						break;
				}
				// 传递过来的是右边的消息
				viewHolder1.progress.setOnClickListener(new View.OnClickListener() {   //消息发送中的点击事件
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// A retry runs only when the message is still marked failed at click time;
						// the database row, found by msgtimekey, is first set to "sending".
						if (lists.get(position).getIssend()
								.equals("failed")) {
							values.clear();
							values.put("issend", "sending");
							SqliteUtil.updateMsgtimekey(context,
									ChatContentProvider.CONTENT_URI, values,
									lists.get(position).getMsgtimekey());
							// Resend order is text, then picture path, then voice path; the same
							// msgtimekey is reused so the send result can update this message.
							if (lists.get(position).getContent() != null) {// 失败文字重发
								L.w("^^文字重发" + mcontent);
								String chat = manager.getSendTextCommand(
										SharedPrefrencesUtil.instance().getUid(),
										touid,
										String.valueOf(ToolUtil.getTimestamp()),
										lists.get(position).getMsgtimekey(),
										lists.get(position).getContent());
								// Text goes through a command string built by ChatManager with a
								// fresh timestamp, while picture and voice use sendPicAndVoice,
								// and only voice passes a duration.
								ChatService.send(chat);
							} else if (lists.get(position).getPicpath() != null) {// 失败图片重发
								L.w("^^图片重发" + mpicpath);
								ChatService.sendPicAndVoice(lists.get(position)
										.getPicpath(), touid, lists
										.get(position).getMsgtimekey(), null);
							} else if (lists.get(position).getVoice() != null) {// 失败语音重发
								L.w("^^语音重发" + mvoice);
								ChatService.sendPicAndVoice(lists.get(position)
										.getVoice(), touid, lists
										.get(position).getMsgtimekey(),
										lists.get(position).getVoicetime());
							}
						}
					}
				});

				// Content type is chosen by the first non-null field in the order text, voice,
				// picture; the other views are hidden so a recycled row shows only one kind.
				if (lists.get(position).getContent() != null) {
					viewHolder1.message1.setVisibility(View.VISIBLE);
					viewHolder1.picture1.setVisibility(View.GONE);
					viewHolder1.anim1.setVisibility(View.GONE);
					viewHolder1.rl1.setVisibility(View.GONE);
					viewHolder1.seconds1.setVisibility(View.GONE);
					// Text is turned into a SpannableString so emoticon codes can be shown as
					// images.
					SpannableString spannableString = FaceConversionUtil.getInstace()
							.getExpressionString(context,
									mcontent);
					viewHolder1.message1.setText(spannableString);
				} else if (lists.get(position).getVoice() != null) {// 语音
					viewHolder1.message1.setVisibility(View.GONE);
					viewHolder1.picture1.setVisibility(View.GONE);
					viewHolder1.anim1.setVisibility(View.VISIBLE);
					viewHolder1.rl1.setVisibility(View.VISIBLE);
					viewHolder1.seconds1.setVisibility(View.VISIBLE);
					// The label shows whole seconds rounded, so a 4.6 s clip reads as 5".
					viewHolder1.seconds1.setText(Math.round(time) + "\"");
					FrameLayout.LayoutParams rparams = (FrameLayout.LayoutParams) viewHolder1.rl1
							.getLayoutParams();
					// The voice bubble grows 3 dp per second from a 40 dp base: 10 s gives 70 dp,
					// and from about 43.3 s the 170 dp cap applies, so 50 s also gives 170 dp.
					rparams.width = ToolUtil.dp2px(context, 40f + 3f
							* (time));
					if (rparams.width > ToolUtil.dp2px(context, 170f)) {
						rparams.width = ToolUtil.dp2px(context, 170f);
					}
					viewHolder1.rl1.setLayoutParams(rparams);
				} else if (mpicpath != null) {// 图片
					viewHolder1.message1.setVisibility(View.GONE);
					viewHolder1.seconds1.setVisibility(View.GONE);
					viewHolder1.picture1.setVisibility(View.VISIBLE);
					viewHolder1.anim1.setVisibility(View.GONE);
					viewHolder1.rl1.setVisibility(View.GONE);
					viewHolder1.picture1
							.setOnClickListener(new View.OnClickListener() { // 点击显示大图
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									// Opens the full-size picture for the message at this
									// position.
									new PictureDialog(context,lists.get(position).getPicpath());
								}
							});
					// Paths containing "http" are loaded by URI through Fresco; any other path is
					// treated as local and bound through xUtils.
					if (mpicpath.contains("http")) {
						viewHolder1.picture1.setImageURI(Uri.parse(mpicpath));
					} else {
						x.image().bind(viewHolder1.picture1, mpicpath);
					}
				}
				break;
			case TYPE_2:
				// Left-side row: the other participant's avatar from fromicon, which opens their
				// home screen for touid on click, then the content.
				if (msginfo != null) {
					viewHolder2.icon2.setVisibility(View.VISIBLE);
					viewHolder2.length2.setVisibility(View.VISIBLE);
				}
				if (SharedPrefrencesUtil.instance().getIsFinishChat(touid)
						&& position == (lists.size()-1)){
					viewHolder2.finishchat2.setVisibility(View.VISIBLE);
					if (SharedPrefrencesUtil.instance().getType().equals("2"))
						viewHolder2.finishchat2.setText(context.getString(R.string.finish_chat_magua) +
								fromName + context.getString(R.string.chat));
					else viewHolder2.finishchat2.setText(context.getString(R.string.finish_chat_taluo) +
							fromName + context.getString(R.string.chat));
				} else {
					viewHolder2.finishchat2.setVisibility(View.GONE);
				}
				viewHolder2.sendtime2.setText(msendtime);
				viewHolder2.icon2.setImageURI(Uri.parse(fromicon));
				viewHolder2.icon2.setOnClickListener(new View.OnClickListener() {  //进入塔罗师详情
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						TarotHomeActivity.actionStart(context, touid);
					}
				});
				// 传递过来的是左边的消息
				if (mcontent != null) {
					viewHolder2.message2.setVisibility(View.VISIBLE);
					viewHolder2.picture2.setVisibility(View.GONE);
					viewHolder2.anim2.setVisibility(View.GONE);
					viewHolder2.seconds2.setVisibility(View.GONE);
					viewHolder2.rl2.setVisibility(View.GONE);
					// A message equal to the finish_chat string shows the banner on its own row
					// regardless of position.
					if (mcontent.equals(context
							.getString(R.string.finish_chat))) {
						viewHolder2.finishchat2.setVisibility(View.VISIBLE);
						viewHolder2.finishchat2.setText(context.getString(R.string.finish_chat_taluo) +
								fromName + context.getString(R.string.chat));
					}
					SpannableString spannableString = FaceConversionUtil
							.getInstace().getExpressionString(context,
									mcontent);
					// The same message also stores the finish flag for touid, so later binds show
					// the banner on the last row; this later setText wins, leaving the
					// finish_chat_magua wording.
					if (mcontent.equals(context
							.getString(R.string.finish_chat))) {
						SharedPrefrencesUtil.instance()
								.setIsFinishChat(touid, true);
						viewHolder2.finishchat2.setVisibility(View.VISIBLE);
						viewHolder2.finishchat2.setText(context.getString(R.string.finish_chat_magua) +
								fromName + context.getString(R.string.chat));
					}
					viewHolder2.message2.setText(spannableString);
				} else if (mvoice != null) {// 语音
					L.e("收到对方的语音消息");
					viewHolder2.message2.setVisibility(View.GONE);
					viewHolder2.picture2.setVisibility(View.GONE);
					viewHolder2.anim2.setVisibility(View.VISIBLE);
					viewHolder2.rl2.setVisibility(View.VISIBLE);
					viewHolder2.seconds2.setVisibility(View.VISIBLE);
					viewHolder2.seconds2.setText(Math.round(time) + "\"");
					FrameLayout.LayoutParams rparams = (FrameLayout.LayoutParams) viewHolder2.rl2
							.getLayoutParams();
					rparams.width = ToolUtil.dp2px(context, 40f + 3f
							* (time));
					if (rparams.width > ToolUtil.dp2px(context, 170f)) {
						rparams.width = ToolUtil.dp2px(context, 170f);
					}
					viewHolder2.rl2.setLayoutParams(rparams);
				} else if (mpicpath != null) {// 图片
					viewHolder2.message2.setVisibility(View.GONE);
					viewHolder2.seconds2.setVisibility(View.GONE);
					viewHolder2.picture2.setVisibility(View.VISIBLE);
					viewHolder2.anim2.setVisibility(View.GONE);
					viewHolder2.rl2.setVisibility(View.GONE);
					viewHolder2.picture2
							.setOnClickListener(new View.OnClickListener() { // 点击显示大图
								@Override
								@Instrumented
								public void onClick(View view) {
									VdsAgent.onClick(this, view);
									new PictureDialog(context,lists.get(position).getPicpath());
								}

							});
					// Remote pictures go through Fresco by URI and local files through xUtils, as
					// on the right side.
					if (mpicpath.contains("http")) {
						L.e("pic----" + mpicpath);
						viewHolder2.picture2.setImageURI(Uri.parse(mpicpath));
					} else {
						x.image().bind(viewHolder2.picture2, mpicpath);
					}
				}
				break;
		}

		return convertView;
	}

	/**
	 * Child views of a right-side row, including the send-status indicator that the left side
	 * lacks.
	 */
	class ViewHolder1 {
		SimpleDraweeView icon1;
		SimpleDraweeView picture1;
		TextView message1;
		View anim1;
		RelativeLayout rl1;
		View progress;
		TextView seconds1;
		TextView sendtime1;
		View length1;
		TextView finishchat1;
	}

	/**
	 * Child views of a left-side row; its icon opens the other participant's home screen.
	 */
	class ViewHolder2 {
		SimpleDraweeView icon2;
		SimpleDraweeView picture2;
		TextView message2;
		View anim2;
		RelativeLayout rl2;
		TextView seconds2;
		TextView sendtime2;
		View length2;
		TextView finishchat2;
	}

}
