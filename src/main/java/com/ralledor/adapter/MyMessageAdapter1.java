/*
 * Renders a one-to-one chat list where rows whose sender uid equals the logged-in uid use the
 * right-side layout and all others use the left. getItemViewType picks the side, and getView
 * either inflates that side's layout and caches its child views in a holder stored as the view
 * tag, or reuses a recycled view's holder. getView then shows the message as text, voice or
 * picture, checking them in that order. Right rows show a send status and resend a failed message
 * on tap through SqliteUtil and ChatService. Left rows can show a service card parsed from JSON, a
 * chat-over banner and an unheard-voice dot. The per-row string fields are overwritten on every
 * getView call, so click listeners read the final local msginfo instead.
 */
package com.ralledor.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.consult.NServiceDetailActivity;
import com.ralledor.activity.other.TarotHomeActivity;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.manager.ChatManager;
import com.ralledor.service.ChatService;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.Util;
import com.ralledor.widget.FaceConversionUtil;
import com.ralledor.widget.PictureDialog;

import java.util.List;

import org.xutils.x;

/**
 * 单聊消息适配器，自己的消息在右边，对方的消息在左边
 */
public class MyMessageAdapter1 extends SimpleBaseAdapter<MessageInfo> {
	public Context context;
	private float mtime;
	public ContentValues values;
	public ChatManager manager;
	public String myId;
	public String touid;
	public String fromName;
	/**
	 * Shadowed by the final local of the same name in getView; nothing in this class assigns this
	 * field.
	 */
	private MessageInfo msginfo;
	/**
	 * Formatted send time of the row currently being bound, or null when the message has no time,
	 * which hides the time label.
	 */
	private String msendtime;
	private String mmsgtimekey;
	/**
	 * Number of layouts the list keeps separate recycle pools for; every value getItemViewType
	 * returns (0 or 1) must stay below it.
	 */
	final int VIEW_TYPE = 2;
	private String mcontent;
	private String mpicpath;
	private String mvoice;
	/**
	 * Send status of the row being bound; getView acts on the values "sending", "succeed" and
	 * "failed".
	 */
	private String issend;
	private String mvoicetime;
	private String tag;
	// 左右适配器的相关标识
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/**
	 * The logged-in uid is read once here, so getItemViewType compares against this cached value
	 * for the adapter's whole life.
	 */
	public MyMessageAdapter1(Context c, List<MessageInfo> datas, ChatManager _manager, String _toname, String _toicon,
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

	/**
	 * Declared after the constructor, but Java runs field initializers before the constructor
	 * body, so this null does not overwrite the icon set there.
	 */
	private String fromicon = null;

	@Override
	public int getItemViewType(int position) {
		try {
			if (myId.equals(datas.get(position).getUid())) {
				return TYPE_1; // 右边消息
			} else {
				return TYPE_2; // 左边消息
			}
		} catch (Exception e) {
			return 1;
		}

	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder1 viewHolder1 = null;
			ViewHolder2 viewHolder2 = null;
			final MessageInfo msginfo = datas.get(position);
			mcontent = msginfo.getContent();
			mpicpath = msginfo.getPicpath();
			mvoice = msginfo.getVoice();
			mvoicetime = msginfo.getVoicetime();
			mmsgtimekey = msginfo.getMsgtimekey();
			issend = msginfo.getIssend();

			// The empty-string check cannot throw on null, so both null and "" leave the row
			// without a time label.
			if ("".equals(msginfo.getTime()) || msginfo.getTime() == null) {
				msendtime = null;
			} else {
				msendtime = Util.getShowTime(msginfo.getTime());
			}

			// Voice duration in seconds; a non-numeric voicetime makes Float.valueOf throw, and
			// the row becomes blank through the outer catch.
			float time;
			if (mvoicetime != null)
				time = Float.valueOf(mvoicetime);
			else {
				time = 0;
			}
			// A blank View returned by the catch has no tag, so this check makes it be inflated
			// again instead of being cast to a holder.
			if (convertView == null || convertView.getTag() == null) {
				switch (getItemViewType(position)) {
				case 0: // 右边消息
					convertView = layoutInflater.inflate(R.layout.item_right_layout, parent, false);
					viewHolder1 = new ViewHolder1();
					viewHolder1.llchat = (LinearLayout) convertView.findViewById(R.id.ll_chat);
					viewHolder1.rlsensitive = (RelativeLayout) convertView.findViewById(R.id.rl_sensitive);
					viewHolder1.ivsensitive = (ImageView) convertView.findViewById(R.id.iv_gantanhao);
					viewHolder1.icon1 = (SimpleDraweeView) convertView.findViewById(R.id.item_icon);
					viewHolder1.message1 = (TextView) convertView.findViewById(R.id.right_message);
					viewHolder1.picture1 = (SimpleDraweeView) convertView.findViewById(R.id.right_picture);
					viewHolder1.anim1 = convertView.findViewById(R.id.id_recorder_anim);
					viewHolder1.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_rvoice);
					viewHolder1.progress = convertView.findViewById(R.id.progress_status);
					viewHolder1.seconds1 = (TextView) convertView.findViewById(R.id.recorder_time);
					viewHolder1.sendtime1 = (TextView) convertView.findViewById(R.id.right_sendtime);
					viewHolder1.length1 = convertView.findViewById(R.id.recorder_length);
					viewHolder1.finishchat1 = (TextView) convertView.findViewById(R.id.right_chat_finish_text);
					viewHolder1.bottomfinishchat = (TextView) convertView.findViewById(R.id.tv_bottom_finishchat);
					convertView.setTag(viewHolder1);
					break;
				case 1: // 左边消息
					convertView = layoutInflater.inflate(R.layout.item_left_layout, parent, false);
					viewHolder2 = new ViewHolder2();
					viewHolder2.lllchat = (LinearLayout) convertView.findViewById(R.id.ll_lchat);
					viewHolder2.llservice = (LinearLayout) convertView.findViewById(R.id.left_ll_service);
					viewHolder2.lrlsensitive = (RelativeLayout) convertView.findViewById(R.id.rl_lsensitive);
					viewHolder2.livsensitive = (ImageView) convertView.findViewById(R.id.iv_lgantanhao);
					viewHolder2.llchatover = (LinearLayout) convertView.findViewById(R.id.left_ll_chatover);
					viewHolder2.icon2 = (SimpleDraweeView) convertView.findViewById(R.id.left_item_icon);
					viewHolder2.message2 = (TextView) convertView.findViewById(R.id.left_message);
					viewHolder2.picture2 = (SimpleDraweeView) convertView.findViewById(R.id.left_picture);
					viewHolder2.anim2 = convertView.findViewById(R.id.left_recorder_anim);
					viewHolder2.ivdot = (ImageView) convertView.findViewById(R.id.iv_voice_dot);
					viewHolder2.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_lvoice);
					viewHolder2.seconds2 = (TextView) convertView.findViewById(R.id.left_recorder_time);
					viewHolder2.sendtime2 = (TextView) convertView.findViewById(R.id.left_sendtime);
					viewHolder2.length2 = convertView.findViewById(R.id.left_recorder_length);
					viewHolder2.finishchat2 = (TextView) convertView.findViewById(R.id.left_chat_finish_text);
					viewHolder2.servicetitle = (TextView) convertView.findViewById(R.id.left_tv_servicetitle);
					viewHolder2.servicename = (TextView) convertView.findViewById(R.id.left_tv_servicename);
					viewHolder2.serviceprice = (TextView) convertView.findViewById(R.id.left_tv_price);
					viewHolder2.servicescore = (TextView) convertView.findViewById(R.id.left_tv_consult);
					viewHolder2.servicesale = (TextView) convertView.findViewById(R.id.left_tv_salenum);
					convertView.setTag(viewHolder2);
					break;
				}
			} else {
				switch (getItemViewType(position)) {
				case 0: // 右边消息
					viewHolder1 = (ViewHolder1) convertView.getTag();
					break;
				case 1: // 左边消息
					viewHolder2 = (ViewHolder2) convertView.getTag();
					break;
				}
			}
			// Every visibility is set explicitly below, because a recycled row still carries the
			// state of whatever message it showed before.
			switch (getItemViewType(position)) {
			case 0: // 右边消息

				if (msginfo != null) {
					viewHolder1.icon1.setVisibility(View.VISIBLE);
					viewHolder1.length1.setVisibility(View.VISIBLE);
				}
				if (msendtime != null) {
					viewHolder1.sendtime1.setVisibility(View.VISIBLE);
					viewHolder1.sendtime1.setText(msendtime);
				} else {
					viewHolder1.sendtime1.setVisibility(View.GONE);
				}
				viewHolder1.llchat.setVisibility(View.VISIBLE);
				viewHolder1.rlsensitive.setVisibility(View.GONE);
				viewHolder1.ivsensitive.setVisibility(View.GONE);
				viewHolder1.finishchat1.setVisibility(View.GONE);
				viewHolder1.bottomfinishchat.setVisibility(View.GONE);
				viewHolder1.icon1.setImageURI(Uri.parse(SharedPrefrencesUtil.instance().getAvatar()));
				// Switching on a null issend throws, which blanks the row through the outer catch;
				// any other unmatched value leaves the progress view as the recycled row had it.
				switch (issend) {
				case "sending":
					viewHolder1.progress.setVisibility(View.VISIBLE);
					viewHolder1.progress.setBackgroundResource(R.drawable.send_progressbar);
					((AnimationDrawable) viewHolder1.progress.getBackground()).start();
					break;
				case "succeed":
					viewHolder1.progress.setVisibility(View.GONE);
					break;
				case "failed":
					viewHolder1.progress.setVisibility(View.VISIBLE);
					viewHolder1.progress.setBackgroundResource(R.mipmap.send_failed);
					break;
				}
				// 点击发送失败的图标时重新发送该条消息
				viewHolder1.progress.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// The status is read when the tap happens, so only a message that is still
						// failed is resent.
						if (msginfo.getIssend().equals("failed")) {
							values.clear();
							// The stored status becomes "sending" only while getNvLogin is true;
							// the send calls below run in both cases.
							if (SharedPrefrencesUtil.instance().getNvLogin()) {
								values.put("issend", "sending");
							} else {
								values.put("issend", "failed");
							}
							// The record is found by its msgtimekey, and that same key is passed
							// to the resend, so the database row and the outgoing message share
							// one key.
							SqliteUtil.updateMsgtimekey(context, ChatContentProvider.CONTENT_URI, values,
									msginfo.getMsgtimekey());
							if (msginfo.getContent() != null) {
								String chat = manager.getSendTextCommand(SharedPrefrencesUtil.instance().getUid(),
										touid, String.valueOf(ToolUtil.getTimestamp()), msginfo.getMsgtimekey(),
										msginfo.getContent());
								// Text is rebuilt into a command with a fresh timestamp. A picture
								// is sent with a null voice time, and a voice clip is sent with
								// its duration.
								ChatService.send(chat);
							} else if (msginfo.getPicpath() != null) {
								ChatService.sendPicAndVoice(msginfo.getPicpath(), touid, msginfo.getMsgtimekey(), null);
							} else if (msginfo.getVoice() != null) {
								ChatService.sendPicAndVoice(msginfo.getVoice(), touid, msginfo.getMsgtimekey(),
										msginfo.getVoicetime());
							}
						}
					}
				});
				if (msginfo.getContent() != null) {
					viewHolder1.message1.setVisibility(View.VISIBLE);
					viewHolder1.picture1.setVisibility(View.GONE);
					viewHolder1.anim1.setVisibility(View.GONE);
					viewHolder1.rl1.setVisibility(View.GONE);
					viewHolder1.seconds1.setVisibility(View.GONE);
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
							mcontent);
					viewHolder1.message1.setText(spannableString);
					// The sensitive-word warning on the user's own text appears only when the
					// stored user type is "2".
					if ("2".equals(SharedPrefrencesUtil.instance().getType())) {
						if (Util.haveSensitiveWord(msginfo.getContent())) {
							viewHolder1.rlsensitive.setVisibility(View.VISIBLE);
							viewHolder1.ivsensitive.setVisibility(View.VISIBLE);
							viewHolder1.finishchat1.setVisibility(View.VISIBLE);
							viewHolder1.finishchat1.setText(c.getString(R.string.tv_sensitiveword));
						}
					}
					// The tarot_chat_over text is shown as a bottom banner in place of the bubble,
					// with the time and warning hidden.
					if (c.getString(R.string.tarot_chat_over).equals(msginfo.getContent())) {
						viewHolder1.llchat.setVisibility(View.GONE);
						viewHolder1.bottomfinishchat.setVisibility(View.VISIBLE);
						viewHolder1.sendtime1.setVisibility(View.GONE);
						viewHolder1.rlsensitive.setVisibility(View.GONE);
						viewHolder1.bottomfinishchat.setText(c.getString(R.string.tarot_chat_over));
					} else {
						viewHolder1.bottomfinishchat.setVisibility(View.GONE);
					}
				} else if (msginfo.getVoice() != null) {
					viewHolder1.message1.setVisibility(View.GONE);
					viewHolder1.picture1.setVisibility(View.GONE);
					viewHolder1.anim1.setVisibility(View.VISIBLE);
					viewHolder1.rl1.setVisibility(View.VISIBLE);
					viewHolder1.seconds1.setVisibility(View.VISIBLE);
					// The label shows whole seconds; for example, a voicetime of "7.6" rounds to 8
					// and shows 8".
					viewHolder1.seconds1.setText(Math.round(time) + "\"");
					FrameLayout.LayoutParams rparams = (FrameLayout.LayoutParams) viewHolder1.rl1.getLayoutParams();
					// The bubble is 50dp plus 4dp per second. For example, 10 s gives 90dp, and
					// the 170dp cap is reached at 30 s (50 + 4 × 30).
					rparams.width = ToolUtil.dp2px(context, 50.0F + 4.0F * time);
					if (rparams.width > ToolUtil.dp2px(context, 170)) {
						rparams.width = ToolUtil.dp2px(context, 170);
					}
					viewHolder1.rl1.setLayoutParams(rparams);
				} else if (mpicpath != null) {
					viewHolder1.message1.setVisibility(View.GONE);
					viewHolder1.seconds1.setVisibility(View.GONE);
					viewHolder1.picture1.setVisibility(View.VISIBLE);
					viewHolder1.anim1.setVisibility(View.GONE);
					viewHolder1.rl1.setVisibility(View.GONE);
					viewHolder1.picture1.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							new PictureDialog(context, msginfo.getPicpath());
						}
					});
					// Paths containing "http" are loaded by Fresco through setImageURI; other
					// paths are bound with the xUtils image loader.
					if (mpicpath.contains("http")) {
						viewHolder1.picture1.setImageURI(Uri.parse(mpicpath));
					} else {
						x.image().bind(viewHolder1.picture1, mpicpath);
					}
				}
				break;
			case 1: // 左边消息
				if (msginfo != null) {
					viewHolder2.icon2.setVisibility(View.VISIBLE);
					viewHolder2.length2.setVisibility(View.VISIBLE);
				}
				if (msendtime != null) {
					viewHolder2.sendtime2.setVisibility(View.VISIBLE);
					viewHolder2.sendtime2.setText(msendtime);
				} else {
					viewHolder2.sendtime2.setVisibility(View.GONE);
				}
				// When no peer icon was given, the avatar keeps whatever image the recycled row
				// had.
				if (fromicon != null) {
					viewHolder2.icon2.setImageURI(Uri.parse(fromicon));
				}
				viewHolder2.lllchat.setVisibility(View.VISIBLE);
				// The service card starts hidden on every left row and is shown again only when
				// parseService returns an entity.
				viewHolder2.llservice.setVisibility(View.GONE);
				viewHolder2.lrlsensitive.setVisibility(View.GONE);
				viewHolder2.livsensitive.setVisibility(View.GONE);
				viewHolder2.finishchat2.setVisibility(View.GONE);
				viewHolder2.icon2.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						TarotHomeActivity.actionStart(context, touid);
					}
				});
				if (mcontent != null) {
					viewHolder2.picture2.setVisibility(View.GONE);
					viewHolder2.anim2.setVisibility(View.GONE);
					viewHolder2.seconds2.setVisibility(View.GONE);
					viewHolder2.rl2.setVisibility(View.GONE);
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
							mcontent);
					viewHolder2.message2.setText(spannableString);
					// The chat_over text shows the clickable chat-over panel in place of the
					// bubble.
					if (c.getString(R.string.chat_over).equals(mcontent)) {
						viewHolder2.llchatover.setVisibility(View.VISIBLE);
						viewHolder2.message2.setVisibility(View.GONE);
					} else {
						viewHolder2.message2.setVisibility(View.VISIBLE);
						viewHolder2.llchatover.setVisibility(View.GONE);
					}
					// 以"service"开头的内容是服务卡片的 JSON
					// substring(7) drops the seven characters of "service". Content whose rest does
					// not parse into a ServiceEntity is shown as plain text.
					final ServiceEntity entity = mcontent.startsWith("service") ? parseService(mcontent) : null;
					// This check runs after the chat-over check, so a parsed service card hides
					// the bubble whichever branch ran before.
					if (entity != null) {
						viewHolder2.llservice.setVisibility(View.VISIBLE);
						viewHolder2.message2.setVisibility(View.GONE);
						viewHolder2.servicetitle.setText(entity.getTitle());
						viewHolder2.servicename.setText(entity.getName());
						viewHolder2.serviceprice.setText(entity.getPrice());
						// An empty score shows "0.0"; a null score is not caught by this check and
						// is passed to setText unchanged.
						if(!"".equals(entity.getScore()))
							viewHolder2.servicescore.setText(entity.getScore());
						else{
							viewHolder2.servicescore.setText("0.0");
						}
						viewHolder2.servicesale.setText(entity.getSale());
						viewHolder2.llservice.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View arg0) {
								VdsAgent.onClick(this, arg0);
								NServiceDetailActivity.actionStart(context, entity.getSid(), entity.getTid(), "0");
							}
						});
					}
					// The listener is attached on every left text row, but the panel is visible
					// only for the chat_over text.
					viewHolder2.llchatover.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View arg0) {
							VdsAgent.onClick(this, arg0);
							OrderManagerActivity.actionStart(c, OrderManagerActivity.ORDER_TYPE_WAIT_EVALUATE);
						}
					});
					// 显示敏感词的判断
					if (Util.haveSensitiveWord(msginfo.getContent())) {
						viewHolder2.lrlsensitive.setVisibility(View.VISIBLE);
						viewHolder2.livsensitive.setVisibility(View.VISIBLE);
						viewHolder2.finishchat2.setVisibility(View.VISIBLE);
						viewHolder2.finishchat2.setText(c.getString(R.string.tv_sensitiveword));
					}
				} else if (mvoice != null) {
					viewHolder2.message2.setVisibility(View.GONE);
					viewHolder2.picture2.setVisibility(View.GONE);
					viewHolder2.llchatover.setVisibility(View.GONE);
					viewHolder2.anim2.setVisibility(View.VISIBLE);
					viewHolder2.rl2.setVisibility(View.VISIBLE);
					viewHolder2.seconds2.setVisibility(View.VISIBLE);
					viewHolder2.seconds2.setText(Math.round(time) + "\"");
					// The dot stays visible until the message has a voiceclick value.
					if (msginfo.getVoiceclick() != null) {
						viewHolder2.ivdot.setVisibility(View.GONE);
					} else {
						viewHolder2.ivdot.setVisibility(View.VISIBLE);
					}
					FrameLayout.LayoutParams rparams = (FrameLayout.LayoutParams) viewHolder2.rl2.getLayoutParams();
					// Uses the same width rule as the right side: 50dp plus 4dp per second, capped
					// at 170dp.
					rparams.width = ToolUtil.dp2px(context, 50.0F + 4.0F * time);
					if (rparams.width > ToolUtil.dp2px(context, 170)) {
						rparams.width = ToolUtil.dp2px(context, 170);
					}
					viewHolder2.rl2.setLayoutParams(rparams);
				} else if (mpicpath != null) {
					viewHolder2.message2.setVisibility(View.GONE);
					viewHolder2.seconds2.setVisibility(View.GONE);
					viewHolder2.llchatover.setVisibility(View.GONE);
					viewHolder2.picture2.setVisibility(View.VISIBLE);
					viewHolder2.anim2.setVisibility(View.GONE);
					viewHolder2.rl2.setVisibility(View.GONE);
					viewHolder2.picture2.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							L.e("图片：" + msginfo.getPicpath());
							new PictureDialog(context, msginfo.getPicpath());
						}
					});
					// Uses the same loader choice as the right side, depending on whether the path
					// contains "http".
					if (mpicpath.contains("http")) {
						viewHolder2.picture2.setImageURI(Uri.parse(mpicpath));
					} else {
						x.image().bind(viewHolder2.picture2, mpicpath);
					}
				}
				break;
			}

		} catch (Exception e) {
			// The failed row is replaced by a blank view.
			convertView = new View(c);
		}
		return convertView;
	}

	/**
	 * Strips the seven-character "service" prefix and parses the rest; for example, "service{...}"
	 * is parsed as "{...}". Any parse exception returns null.
	 */
	private ServiceEntity parseService(String content) {
		try {
			return JSON.parseObject(content.substring(7), ServiceEntity.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Child views of item_left_layout, looked up once when the layout is inflated and reused
	 * through the view tag.
	 */
	class ViewHolder2 { // 左边消息
		TextView message2, seconds2, sendtime2, finishchat2;
		TextView servicetitle, servicename, serviceprice, servicescore, servicesale;
		SimpleDraweeView icon2, picture2;
		View anim2, length2;
		ImageView ivdot, livsensitive;
		RelativeLayout rl2, lrlsensitive;
		LinearLayout llchatover,llservice, lllchat;
	}

	/**
	 * Child views of item_right_layout, looked up once when the layout is inflated and reused
	 * through the view tag.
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
