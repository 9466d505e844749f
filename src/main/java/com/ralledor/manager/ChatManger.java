/*
 * Parses chat-server replies that arrive as newline-delimited JSON frames, acknowledges them,
 * stores their contents through SqliteUtil into several ChatContentProvider tables, and raises a
 * notification or a tone. It also builds the length-prefixed frames the client sends. Control
 * enters at checkRetureMsg, which dispatches on each frame's "cmd": a "connect" frame leads to
 * getLogin, and the server's "nvlogin" reply starts the offline-message request and the heartbeat
 * timer. One eagerly created instance is handed out by getChatManger, which must run first because
 * it creates the shared static ContentValues and registers the notification-tap receiver.
 */
package com.ralledor.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.ChatDialogActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.CIDEntity;
import com.ralledor.entity.ChatPayEntity;
import com.ralledor.entity.ConsultEntity;
import com.ralledor.entity.EXT;
import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.entity.PrivateChatEntity;
import com.ralledor.entity.PrivateContent;
import com.ralledor.entity.PrivateImage;
import com.ralledor.entity.PrivateVoice;
import com.ralledor.entity.SystemInfo;
import com.ralledor.entity.ZhanxinEntity;
import com.ralledor.fragment.NewsFragment;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.ChatService;
import com.ralledor.socket.SocketTransceiver;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChatManger {

	/**
	 * Saved by checkRetureMsg. uploadImg reads it to load the image, and both upload error
	 * callbacks use it for their database update, so the uploads depend on at least one earlier
	 * checkRetureMsg call.
	 */
	private Context ct;
	/**
	 * Current user id, re-read from SharedPrefrencesUtil at the start of every checkRetureMsg. The
	 * heartbeat task, the uploads and their outgoing frames read this field at the moment they
	 * run, so they see the value loaded by the last handled frame.
	 */
	private String uid;
	/**
	 * One row buffer reused by every handler in this class. Each step clears it before filling a
	 * new row, because a key left from the previous insert would otherwise be written again. It is
	 * created only in getChatManger, so every handler that touches it needs getChatManger to have
	 * run.
	 */
	private static ContentValues values;
	/**
	 * Set just before each conversation-row write from whether queryNoreadNum returned more than
	 * zero for that peer. True selects replacing the existing row instead of inserting a first
	 * one.
	 */
	private boolean isSaveUid = false;
	/**
	 * Request of the latest image upload; each uploadImg call replaces it.
	 */
	private RequestParams params; // 发图片实体
	/**
	 * Request of the latest voice upload; each uploadVoice call replaces it.
	 */
	private RequestParams vparams;
	/**
	 * Image frame last built by an image upload's success callback, just before it is sent.
	 */
	private String send;
	/**
	 * Original-image URL from the last successful image upload, copied into the outgoing image
	 * frame.
	 */
	private String img_original;
	/**
	 * Thumbnail URL from the last successful image upload, copied into the outgoing image frame.
	 */
	private String img_thumb;
	/**
	 * Created when the class loads; getChatManger only re-registers the receiver and returns this
	 * same object.
	 */
	private static ChatManger manger = new ChatManger();
	/**
	 * Every notification is posted with this id, so a new one replaces whatever this class showed
	 * before.
	 */
	public static int NOTIFI_ID = 1;
	/**
	 * Action of the broadcast fired when a notification is tapped; receiver matches on it and
	 * getChatManger registers for it.
	 */
	public static String NOTIFICATION_BROADCAST = "nova.notification";
	public static String DISSMISS_TIMETICKBRO = "nova.dissmisstimeticdialog";
	/**
	 * Login, incoming-message and send-success listeners. Every access synchronizes on the list
	 * itself, and the list is static, so registrations survive later getChatManger calls.
	 */
	private static List<MessageInterface> mListeners = new ArrayList<MessageInterface>();
	/**
	 * Listeners told the sender id of each live private message; guarded by synchronizing on the
	 * list.
	 */
	private static List<IChatManager> mchat = new ArrayList<IChatManager>();
	private static int msgNum = 0;
	/**
	 * Heartbeat timer. Each nvlogin frame replaces it with a new one, and stopHeartPackage cancels
	 * only the one stored here.
	 */
	private static Timer timer;
	/**
	 * Lets getOffLineMessage store a message only once. It is cleared only after a successful
	 * insert, and the instance is a singleton, so this holds for the whole process.
	 */
	private boolean isgetOfflie = true;
	/**
	 * Socket id taken from the server's "connect" frame and echoed back in the nvlogin request.
	 */
	private static String socketId;
	/**
	 * Title for the next notification. notifyMsg writes it, either at once or inside the nickname
	 * request's callback, and setNotifyMsg reads it straight after.
	 */
	private String name;
	/**
	 * Context the receiver is currently registered on; unregistering must use this same context.
	 */
	private static Context mcontext;

	/**
	 * Moves the notification-tap receiver to the given context and returns the singleton. The old
	 * registration is removed first, and the IllegalArgumentException Android throws for an
	 * unregistered receiver is ignored, so repeated calls with the same or different contexts
	 * don't fail. A fresh ContentValues also replaces the shared one, dropping any half-built row.
	 */
	public static ChatManger getChatManger(Context ct) {
		if (mcontext != null) {
			try {
				mcontext.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// 之前未注册或已注销
			}
		}
		mcontext = ct;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ChatManger.NOTIFICATION_BROADCAST);
		// From here the receiver stays bound to ct until the next getChatManger call or an
		// explicit unregister through mcontext.
		ct.registerReceiver(receiver, filter);
		values = new ContentValues();
		return manger;
	}

	/**
	 * Callbacks fired by the notify methods: OnLoginSecceed after the server confirms nvlogin, and
	 * MessageIsComming at the very start of each live "private" frame, before anything is parsed
	 * or stored. IsMsgSendSecceed is fired only through notifyIsMsgSendSecceed.
	 */
	public interface MessageInterface {
		void OnLoginSecceed();

		void MessageIsComming();

		void IsMsgSendSecceed();
	}

	/**
	 * Receives the sender id of each live private message after it has been acknowledged and
	 * marked as not finished, but before its rows are written.
	 */
	public interface IChatManager {
		void message(String fromuid);
	}

	private ChatManger() {
	}

	/**
	 * Handles one socket read, which may hold several frames. Each frame is split off, stripped of
	 * its length prefix, parsed, and dispatched on "cmd" only when errcode is "0". Errcode "80080"
	 * logs the user out, and any other errcode is ignored. The try sits inside the loop, so a
	 * frame that throws is printed and skipped while the frames after it are still handled.
	 */
	public void checkRetureMsg(Context context, String _result,
			SocketTransceiver transceiver) {
		L.e("result&&&:" + _result);
		uid = SharedPrefrencesUtil.instance().getUid();
		this.ct = context;
		// In source, "\\\\n" is the regex \\n, which matches a literal backslash followed by n.
		// That is the same two-character terminator the send methods append, not a newline. split
		// drops trailing empty strings, so a read ending in a terminator yields no empty extra
		// frame.
		String[] ss = _result.split("\\\\n");
		for (String result : ss) {
			// Cuts everything up to and including the first ">", for example turning
			// <57>{"errcode":"0",...} into {"errcode":"0",...}. The test is for a "<" anywhere in
			// the frame, not only at its start.
			if (result.contains("<")) {
				int p = result.indexOf(">");
				result = result.substring(p + 1, result.length());
			}

			L.e("TT::" + result);
			try {
				// "datas" is read back as a string and parsed again, so objdatas is a separate
				// object holding the command's fields.
				JSONObject jobj = JSONObject.parseObject(result);
				String errcode = jobj.getString("errcode");
				if ("0".equals(errcode)) {
					String datas = jobj.getString("datas");
					JSONObject objdatas = JSONObject.parseObject(datas);
					String cmd = objdatas.getString("cmd");
					switch (cmd) {
					// 长连接账号登陆
					case "connect":
						L.e("++connect::" + uid);
						// First step of the handshake: the server announces its socket id and the
						// client answers with nvlogin for the current uid.
						getLogin(objdatas, uid, transceiver);
						break;

					// 账号登陆返回
					case "nvlogin":
						// Server accepted the login. The order is: record it, tell listeners, ask
						// for stored offline messages, then start a 5-second heartbeat. A new
						// timer starts on every nvlogin frame.
						SharedPrefrencesUtil.instance().setNvLogin(true);
						notifyLoginSecceed();
						sendOffLineMessageConnect(uid, transceiver);
						startBreakHeartPackage(context, transceiver);
						break;

					// 咨询建立返回
					case "build":
						L.e("build::" + datas);
						// A consultation frame is acknowledged with its buildkey before anything
						// is stored, so a later parsing failure does not block the
						// acknowledgement.
						String buildkey = objdatas.getString("buildkey");
						sendBuildmsgCallback(buildkey, transceiver);
						values.clear();
						ConsultEntity consult = JSON.parseObject(datas,
								ConsultEntity.class);
						// Type "1" opens a conversation: the peer is marked as not finished and
						// its conversation row in CONTENT_URI3 is written with the peer's name,
						// avatar and type.
						if (consult.getType().equals("1")) {
							SharedPrefrencesUtil.instance().setIsFinishChat(
									consult.getTouid(), false);
							int _num = SqliteUtil.queryNoreadNum(context,
									ChatContentProvider.CONTENT_URI3,
									consult.getTouid(), uid);
							isSaveUid = _num > 0;
							values.put("uid",
									consult.getTouid());
							values.put("tag", SharedPrefrencesUtil
									.instance().getUid());
							values.put("name",
									consult.getNickname());
							values.put("avatar", consult.getAvatar());
							values.put("type", consult.getType());
							values.put("removeble", "false");
							// With no rows reported for this peer a plain insert is enough.
							// Otherwise that peer's rows are deleted first and then inserted
							// again, so the stored row ends up holding the new name, avatar and
							// type.
							if (!isSaveUid) {
								SqliteUtil
										.insert(context,
												ChatContentProvider.CONTENT_URI3,
												values);
							} else {
								SqliteUtil
										.deleteTable3(
												context,
												ChatContentProvider.CONTENT_URI3,
												consult.getTouid());
								SqliteUtil
										.insert(context,
												ChatContentProvider.CONTENT_URI3,
												values);
							}
						} else {
							// 表示结束对话
							if ("1".equals(SharedPrefrencesUtil.instance()
									.getType())) {
								// Any other type closes the conversation. Only when the logged-in
								// user's stored type is "1" is a closing text (R.string.chat_over)
								// stored as a message row, with uid set to the user and touid and
								// tag set to the peer.
								values.clear();
								values.put("uid", SharedPrefrencesUtil
										.instance().getUid());
								values.put("touid",
										consult.getTouid());
								values.put("tag", consult.getTouid());
								values.put("content",
										ct.getString(R.string.chat_over));
								SqliteUtil.insert(context,
										ChatContentProvider.CONTENT_URI,
										values);
							}
							// The finished flag is set whatever the user's type is.
							SharedPrefrencesUtil.instance().setIsFinishChat(
									consult.getTouid(), true);
						}
						break;

					// 系统通知
					case "notice":
						// A notice is acknowledged with "noticeback" and its msgtimekey before the
						// content is parsed.
						String msgtimekey2 = objdatas.getString("msgtimekey");
						sendSystemCallback(msgtimekey2, transceiver);
						values.clear();
						// 系统消息
						playSystemVoice(context);
						// The unread marker row (uid ZX_SYSTEM, tag the user) in CONTENT_URI4 is
						// added only when the system-notice screen is not open.
						boolean isInSystemAct = SharedPrefrencesUtil
								.instance().getIsInSystemAct();
						if (!isInSystemAct) {
							values.put("uid", NewsFragment.ZX_SYSTEM);
							values.put("tag", uid);
							SqliteUtil.insert(context,
									ChatContentProvider.CONTENT_URI4, values);
						}
						String noticetype = objdatas.getString("noticetype");
						String noticecontent = objdatas.getString("content");
						String noticetimestamp = objdatas
								.getString("timestamp");
						// content is itself a JSON string. It is parsed once as a raw object to
						// read "ext" and once more as SystemInfo for title, text and type.
						JSONObject contentobj = JSONObject
								.parseObject(noticecontent);
						String ext = contentobj.getString("ext");
						SystemInfo systeminfo = JSON.parseObject(noticecontent,
								SystemInfo.class);
						// In the background a notification is raised under the id "2", which
						// notifyMsg turns into the system-notice title without a network request.
						// In the foreground only the tone plays.
						if (isBackground(context)) {
							notifyMsg(context, "2", systeminfo.getTitle());
						} else {
							playSystemVoice(context);
						}
						values.clear();
						values.put("uid", uid);
						values.put("noticetype", noticetype);
						values.put("content", systeminfo.getText());
						values.put("title", systeminfo.getTitle());
						values.put("type", systeminfo.getType());
						values.put("time",
								ToolUtil.timestamp2StrTime(noticetimestamp));
						// An ext of "[]" means no extra data and leaves the url column unset. Any
						// other value is read as EXT, and its url is stored with the notice in
						// CONTENT_URI5.
						if (!"[]".equals(ext)) {
							EXT extinfo = JSON.parseObject(ext, EXT.class);
							values.put("url", extinfo.getUrl());
						}
						SqliteUtil.insert(context,
								ChatContentProvider.CONTENT_URI5, values);
						break;

					// 系统消息
					case "system":
						// A "system" frame is an order or consultation event. It gets an unread
						// marker (uid ZX_TAG) unless the tool screen is open, an acknowledgement,
						// a notification or tone, and one row in CONTENT_URI2.
						values.clear();
						L.e("system::" + datas);
						boolean isInZxToolAct = SharedPrefrencesUtil
								.instance().getToUidInZxToolAct();
						if (!isInZxToolAct) {
							values.put("uid", NewsFragment.ZX_TAG);
							values.put("tag", uid);
							SqliteUtil.insert(context,
									ChatContentProvider.CONTENT_URI4, values);
						}
						String zhanxin = objdatas.getString("content");
						String timestamp = objdatas.getString("timestamp");
						String msgtimekey = objdatas.getString("msgtimekey");
						// The acknowledgement is sent only after the marker row; if that insert
						// throws, no "systemback" goes out for this frame.
						sendSystemMsgCallback(msgtimekey, transceiver);
						ZhanxinEntity Zentity = JSON.parseObject(zhanxin,
								ZhanxinEntity.class);
						// The id "1" makes notifyMsg use the order-message title directly.
						if (ChatManger.isBackground(context)) {
							notifyMsg(context, "1", Zentity.getText());
						} else {
							playSystemVoice(context);
						}
						values.clear();
						values.put("uid", uid);
						values.put("content", Zentity.getText());
						values.put("type", Zentity.getType());
						values.put("time",
								ToolUtil.timestamp2StrTime(timestamp));
						// Each new row starts with state "0".
						values.put("state", "0");
						JSONObject zhanxinobj = JSONObject
								.parseObject(zhanxin);
						String zhanxinext = zhanxinobj.getString("ext");
						// The type decides which ext fields are copied into the row. An unlisted
						// type stores only uid, content, type, time and state.
						switch (Zentity.getType()) {
						case "1":
							CIDEntity cidentity = JSON.parseObject(zhanxinext,
									CIDEntity.class);
							String cid = cidentity.getCid();
							values.put("cid", cid);
							values.put("consulttype",
									cidentity.getService_name());
							values.put("consultprice",
									cidentity.getService_price());
							values.put("avatar",
									cidentity.getAvatar());
							break;
						// Payment result: order, payment and amount fields go into the row and
						// into a PayConsultEntity. The dialog showing it opens only while the app
						// is in the foreground, so in the background the frame is only stored and
						// notified.
						case "2":
							ChatPayEntity payentity = JSON.parseObject(
									zhanxinext, ChatPayEntity.class);
							values.put("tid", payentity.getTid());
							values.put("ordersn",
									payentity.getOrder_sn());
							values.put("paysn",
									payentity.getPay_sn());
							values.put("tarot",
									payentity.getNickname());
							values.put("consultprice",
									payentity.getAmount());
							values.put("consulttype",
									payentity.getName());
							values.put("consulttime",
									payentity.getOrder_create_time());
							values.put("avatar",
									payentity.getAvatar());
							PayConsultEntity entity = new PayConsultEntity();
							entity.setName(payentity.getName());
							entity.setTid(payentity.getTid());
							entity.setAmount(payentity.getAmount());
							entity.setNickname(payentity.getNickname());
							entity.setOrder_sn(payentity.getOrder_sn());
							entity.setPay_sn(payentity.getPay_sn());
							entity.setOrder_create_time(payentity
									.getOrder_create_time());
							if (!isBackground(context)) {
								ChatDialogActivity.startChatDialogActivity(
										context, entity, null);
							}
							break;
						case "3":
							// Order fields are added only for users whose stored type is "2".
							// Other users get a row with only the base columns.
							if (SharedPrefrencesUtil.instance().getType()
									.equals("2")) {
								JSONObject extobj = JSONObject
										.parseObject(zhanxinext);
								String ordersn = extobj.getString("order_sn");
								String title3 = extobj.getString("title");
								String avatar = extobj.getString("avatar");
								values.put("ordersn", ordersn);
								values.put("avatar", avatar);
								values.put("title", title3);
							}
							break;
						case "4":
							// Only order_sn and avatar are stored for type "4".
							JSONObject extobj1 = JSONObject
									.parseObject(zhanxinext);
							String ordersn1 = extobj1.getString("order_sn");
							String avatar1 = extobj1.getString("avatar");
							String uid = extobj1.getString("uid");
							values.put("ordersn", ordersn1);
							values.put("avatar", avatar1);
							break;
						case "10":
							// Type "10" adds the order number and title.
							JSONObject extobj10 = JSONObject
									.parseObject(zhanxinext);
							String ordersn10 = extobj10.getString("order_sn");
							String title10 = extobj10.getString("title");
							values.put("ordersn", ordersn10);
							values.put("title", title10);
							break;
						case "11":
							// Type "11" also stores the service name and price in the consulttype
							// and consultprice columns, the same columns type "1" fills.
							JSONObject extobj11 = JSONObject
									.parseObject(zhanxinext);
							String ordersn11 = extobj11.getString("order_sn");
							String title11 = extobj11.getString("title");
							String service_name = extobj11
									.getString("service_name");
							String service_price = extobj11
									.getString("service_price");
							values.put("ordersn", ordersn11);
							values.put("title", title11);
							values.put("consultprice", service_price);
							values.put("consulttype", service_name);
							break;
						}
						// The insert runs for every type, including unlisted ones.
						SqliteUtil.insert(context,
								ChatContentProvider.CONTENT_URI2, values);
						break;

					// 聊天消息接收
					case "private":
						// Listeners are told before anything is parsed, so they fire even for a
						// frame that later throws.
						notifyMessageIsComming();
						values.clear();
						PrivateChatEntity entity = JSON.parseObject(datas,
								PrivateChatEntity.class);
						String msgtimekey2222 = entity.getMsgtimekey();
						// The private message is acknowledged with "msgcallback" before any row is
						// written.
						sendMsgCallBackCommand(msgtimekey2222, transceiver);
						SharedPrefrencesUtil.instance().setIsFinishChat(
								entity.getFromuid(), false);
						// IChatManager listeners get the sender id after the finished flag is
						// cleared.
						notifyIchatManager(entity.getFromuid());
						int _num = SqliteUtil.queryNoreadNum(context,
								ChatContentProvider.CONTENT_URI3,
								entity.getFromuid(), uid);
						isSaveUid = _num > 0;
						// Messages from ZX_CUSTOMER get no conversation row. All other senders get
						// one upserted in CONTENT_URI3.
						if (!NewsFragment.ZX_CUSTOMER.equals(entity.getFromuid())) {
							values.put("uid",
									entity.getFromuid());
							values.put("tag", uid);
							values.put("removeble", "false");
							// A peer seen for the first time gets type "0". An existing peer keeps
							// type "1" if that was stored, and gets "0" otherwise. Its row is then
							// deleted and inserted again.
							if (!isSaveUid) {
								values.put("type", "0");
								SqliteUtil
										.insert(context,
												ChatContentProvider.CONTENT_URI3,
												values);
							} else {
								String type = SqliteUtil.queryTypeInTb3(
										context,
										ChatContentProvider.CONTENT_URI3,
										entity.getFromuid(), uid);
								if ("1".equals(type)) {
									values.put("type", "1");
								} else {
									values.put("type", "0");
								}
								SqliteUtil
										.deleteTable3(
												context,
												ChatContentProvider.CONTENT_URI3,
												entity.getFromuid());
								SqliteUtil
										.insert(context,
												ChatContentProvider.CONTENT_URI3,
												values);
							}
						}
						values.clear();
						// The unread marker in CONTENT_URI4 is skipped only when the chat screen
						// is open with this same sender.
						String Touid_inchat = SharedPrefrencesUtil.instance()
								.getToUidInChatActivity();
						if (!Touid_inchat.equals(entity.getFromuid())) {
							values.put("uid", entity.getFromuid());
							values.put("tag", uid);
							SqliteUtil.insert(context,
									ChatContentProvider.CONTENT_URI4, values);
						}
						// The row is filed under the peer. For a message from A to B: uid "B",
						// touid "A", tag "A". The msgtimekey is stored as well.
						values.clear();
						values.put("uid", entity.getTouid());
						values.put("touid", entity.getFromuid());
						values.put("tag", entity.getFromuid());
						values.put("time",
								ToolUtil.timestamp2StrTime(entity
										.getTimestamp()));
						values.put("msgtimekey",
								entity.getMsgtimekey());
						// The message body is read from the raw object and parsed according to
						// msgtype.
						String content = objdatas.getString("content");
						String msgtype = objdatas.getString("msgtype");
						// Text is stored as content. In the background the notification goes out
						// with the sender id, so notifyMsg first fetches the sender's nickname;
						// the tone plays in both cases.
						if (msgtype.equals("text")) {
							PrivateContent content1 = JSON.parseObject(content,
									PrivateContent.class);
							values.put("content", content1.getText());
							if (ChatManger.isBackground(context)) {
								notifyMsg(context, entity.getFromuid(),
										content1.getText());
								playSystemVoice(context);
							} else {
								playSystemVoice(context);
							}

						} else if (msgtype.equals("image")) {
							// Only the original-photo URL is stored, as picpath; the thumbnail URL
							// in the frame is not kept.
							L.e("image!!!" + content);
							PrivateImage image = JSON.parseObject(content,
									PrivateImage.class);
							String imageurl = image.getOriginPhotoUrl();
							values.put("picpath", imageurl);
							if (ChatManger.isBackground(context)) {
								notifyMsg(context, entity.getFromuid(), "[图片]");
							} else {
								playSystemVoice(context);
							}
						} else if (msgtype.equals("voice")) {
							// The voice URL and duration are stored in the voice and voicetime
							// columns.
							PrivateVoice voice = JSON.parseObject(content,
									PrivateVoice.class);
							String voiceurl = voice.getVoiceurl();
							String voiceduration = voice.getVoiceduration();
							values.put("voice", voiceurl);
							values.put("voicetime", voiceduration);
							if (ChatManger.isBackground(context)) {
								notifyMsg(context, entity.getFromuid(), "[声音]");
							} else {
								playSystemVoice(context);
							}
						} else if (msgtype.equals("service")) {
							// The raw service JSON is stored with the prefix "service" added to
							// it. Offline service messages are stored without that prefix.
							values.put("content", "service" + content);
							if (ChatManger.isBackground(context)) {
								notifyMsg(context, entity.getFromuid(), "[服务]");
								playSystemVoice(context);
							} else {
								playSystemVoice(context);
							}
						}
						// The row is inserted even for an unknown msgtype, and then carries no
						// content column.
						SqliteUtil.insert(context,
								ChatContentProvider.CONTENT_URI, values);
						break;

					// 消息发送成功,发送方接收
					case "msgcheck":
						// The server confirms a sent message by echoing its msgtimekey under
						// "checked". The message row with that key is marked issend "succeed".
						String msgtimekey3 = objdatas.getString("checked");
						values.clear();
						values.put("issend", "succeed");
						SqliteUtil.updateMsgtimekey(context,
								ChatContentProvider.CONTENT_URI, values,
								msgtimekey3);
						break;

					// 离线接收
					case "offlineMessage":
						// Offline delivery carries four optional packages. Each is skipped when it
						// is null or "[]". One "packagecallback" with packageid acknowledges the
						// whole frame at the end.
						values.clear();
						String msgpackage = objdatas.getString("msgpackage");
						String buildpackage = objdatas
								.getString("buildpackage");
						String systempackage = objdatas
								.getString("systempackage");
						String noticepacage = objdatas
								.getString("noticepackage");
						String packageid = objdatas.getString("packageid");
						L.e("收到离线消息" + buildpackage);
						L.e("offlinemessage:::" + msgpackage);
						// msgpackage is an array of strings, and each string is itself a JSON
						// array of message strings. For example ["[\"{m1}\",\"{m2}\"]"] yields m1
						// and m2.
						if (msgpackage != null && !msgpackage.equals("[]")) {
							L.e("存储离线消息包");
							List<String> liststring = JSON.parseArray(
									msgpackage, String.class);
							for (int i = 0; i < liststring.size(); i++) {
								List<String> offlists = JSON.parseArray(
										liststring.get(i), String.class);
								for (String s : offlists) {
									JSONObject offobj = JSONObject
											.parseObject(s);
									PrivateChatEntity offentity = JSON
											.parseObject(s,
													PrivateChatEntity.class);
									String offmsgtype = offobj
											.getString("msgtype");
									String offcontent = offobj
											.getString("content");
									// Each stored message follows the live "private" path:
									// conversation row, unread marker, message row. It differs in
									// that there is no per-message acknowledgement, no listener
									// calls, and no msgtimekey column on the row.
									values.clear();
									int _num2 = SqliteUtil
											.queryNoreadNum(
													context,
													ChatContentProvider.CONTENT_URI3,
													offentity.getFromuid(), uid);
									isSaveUid = _num2 > 0;
									if (!NewsFragment.ZX_CUSTOMER.equals(offentity
											.getFromuid())) {
										values.put("uid",
												offentity.getFromuid());
										values.put("tag",
												SharedPrefrencesUtil.instance()
														.getUid());
										values.put("removeble",
												"false");
										if (!isSaveUid) {
											values.put("type",
													"0");
											SqliteUtil
													.insert(context,
															ChatContentProvider.CONTENT_URI3,
															values);
										} else {
											String type = SqliteUtil
													.queryTypeInTb3(
															context,
															ChatContentProvider.CONTENT_URI3,
															offentity
																	.getFromuid(),
															uid);
											if ("1".equals(type)) {
												values.put(
														"type",
														"1");
											} else {
												values.put(
														"type",
														"0");
											}
											SqliteUtil
													.deleteTable3(
															context,
															ChatContentProvider.CONTENT_URI3,
															offentity
																	.getFromuid());
											SqliteUtil
													.insert(context,
															ChatContentProvider.CONTENT_URI3,
															values);
										}
									}
									values.clear();
									String offtouid_inchat = SharedPrefrencesUtil
											.instance()
											.getToUidInChatActivity();
									if (!offtouid_inchat.equals(offentity
											.getFromuid())) {
										values.put("uid",
												offentity.getFromuid());
										values.put("tag", uid);
										SqliteUtil
												.insert(context,
														ChatContentProvider.CONTENT_URI4,
														values);
									}

									values.clear();
									values.put("uid",
											offentity.getTouid());
									values.put("touid",
											offentity.getFromuid());
									values.put("tag",
											offentity.getFromuid());
									values.put(
											"time",
											ToolUtil.timestamp2StrTime(offentity
													.getTimestamp()));
									// An unlisted msgtype still inserts a row with only uid,
									// touid, tag and time.
									switch (offmsgtype) {
									case "text":
										PrivateContent content2 = JSON
												.parseObject(offcontent,
														PrivateContent.class);
										values.put("content",
												content2.getText());
										if (ChatManger.isBackground(context)) {
											notifyMsg(context,
													offentity.getFromuid(),
													content2.getText());
											playSystemVoice(context);
										} else {
											playSystemVoice(context);
										}

										break;
									case "image":
										PrivateImage image = JSON.parseObject(
												offcontent, PrivateImage.class);
										String imageurl = image
												.getOriginPhotoUrl();
										values.put("picpath",
												imageurl);
										if (ChatManger.isBackground(context)) {
											notifyMsg(context,
													offentity.getFromuid(),
													"[图片]");
											playSystemVoice(context);
										} else {
											playSystemVoice(context);
										}
										break;
									case "voice":
										PrivateVoice voice = JSON.parseObject(
												offcontent, PrivateVoice.class);
										String voiceurl = voice.getVoiceurl();
										String voiceduration = voice
												.getVoiceduration();
										values.put("voice", voiceurl);
										values.put("voicetime",
												voiceduration);
										if (ChatManger.isBackground(context)) {
											notifyMsg(context,
													offentity.getFromuid(),
													"[声音]");
											playSystemVoice(context);
										} else {
											playSystemVoice(context);
										}
										break;
									case "service":
										// The service content is stored as raw JSON, without the
										// "service" prefix the live path adds.
										values.put("content",
												offcontent);
										if (ChatManger.isBackground(context)) {
											notifyMsg(context,
													offentity
															.getFromuid(),
													"[服务]");
											playSystemVoice(context);
										} else {
											playSystemVoice(context);
										}
										break;

									}
									SqliteUtil.insert(context,
											ChatContentProvider.CONTENT_URI,
											values);
								}
							}
						}

						// Each offline consultation sets the finished flag from its type ("1"
						// open, anything else finished). Its conversation row is inserted when
						// none is reported and updated in place otherwise; no removeble column is
						// written.
						if (buildpackage != null && !buildpackage.equals("[]")) {
							L.e("存储离线咨询包");
							List<String> liststring = JSON.parseArray(
									buildpackage, String.class);
							for (int i = 0; i < liststring.size(); i++) {
								values.clear();
								ConsultEntity consult1 = JSON.parseObject(
										liststring.get(i),
										ConsultEntity.class);
								if (consult1.getType().equals("1")) {
									SharedPrefrencesUtil.instance()
											.setIsFinishChat(
													consult1.getTouid(), false);
								} else {
									SharedPrefrencesUtil.instance()
											.setIsFinishChat(
													consult1.getTouid(), true);
								}
								int _num6 = SqliteUtil.queryNoreadNum(context,
										ChatContentProvider.CONTENT_URI3,
										consult1.getTouid(), uid);
								isSaveUid = _num6 > 0;
								values.put("uid",
										consult1.getTouid());
								values.put("tag", uid);
								values.put("name",
										consult1.getNickname());
								values.put("avatar",
										consult1.getAvatar());
								values.put("type",
										consult1.getType());
								if (!isSaveUid) {
									SqliteUtil
											.insert(context,
													ChatContentProvider.CONTENT_URI3,
													values);
								} else {
									SqliteUtil
											.update(context,
													ChatContentProvider.CONTENT_URI3,
													values,
													consult1.getTouid());
								}
							}
						}
						if (systempackage != null && !systempackage.equals("[]")) {
							L.e("存储系统离线包");
							List<String> liststring = JSON.parseArray(
									systempackage, String.class);
							for (int i = 0; i < liststring.size(); i++) {
								
								// Every offline system entry adds an unread marker, with no check
								// of which screen is open, and none is acknowledged on its own.
								values.clear();
								values.put("uid", NewsFragment.ZX_TAG);
								values.put("tag", uid);
								SqliteUtil.insert(context,
										ChatContentProvider.CONTENT_URI4,
										values);
								JSONObject systempacakgeobj = JSONObject
										.parseObject(liststring.get(i));
								String zhanxin1 = systempacakgeobj
										.getString("content");
								String timestamp1 = systempacakgeobj
										.getString("timestamp");
								ZhanxinEntity Zentity1 = JSON.parseObject(
										zhanxin1, ZhanxinEntity.class);
								L.e("%%%::" + systempacakgeobj);
								if (ChatManger.isBackground(context)) {
									notifyMsg(context, "1", Zentity1.getText());
									playSystemVoice(context);
								} else {
									playSystemVoice(context);
								}
								values.clear();
								values.put("uid", uid);
								values.put("content",
										Zentity1.getText());
								values.put("type", Zentity1.getType());
								values.put("time",
										ToolUtil.timestamp2StrTime(timestamp1));
								values.put("state", "0");
								JSONObject zhanxinobj1 = JSONObject
										.parseObject(zhanxin1);
								String zhanxinext1 = zhanxinobj1
										.getString("ext");
								switch (Zentity1.getType()) {
								case "1":
									CIDEntity cidentity = JSON.parseObject(
											zhanxinext1, CIDEntity.class);
									String cid = cidentity.getCid();
									values.put("cid", cid);
									values.put("consulttype",
											cidentity.getService_name());
									values.put("consultprice",
											cidentity.getService_price());
									values.put("avatar",
											cidentity.getAvatar());
									break;
								// Offline payment opens the order-detail screen for order_sn
								// whether the app is in the foreground or not. Unlike the live
								// path, tid is not stored.
								case "2":
									// 支付成功
									ChatPayEntity payentity = JSON.parseObject(
											zhanxinext1, ChatPayEntity.class);
									values.put("ordersn",
											payentity.getOrder_sn());
									values.put("paysn",
											payentity.getPay_sn());
									values.put("tarot",
											payentity.getNickname());
									values.put("consultprice",
											payentity.getAmount());
									values.put("consulttype",
											payentity.getName());
									values.put("consulttime",
											payentity.getOrder_create_time());
									values.put("avatar",
											payentity.getAvatar());
									OrderDetailActivity.actionStart(context,
											null, payentity.getOrder_sn());
									break;
								case "3":
									// As in the live path, order fields are added only for users
									// of type "2".
									if (SharedPrefrencesUtil.instance()
											.getType().equals("2")) {
										JSONObject extobj = JSONObject
												.parseObject(zhanxinext1);
										String ordersn = extobj
												.getString("order_sn");
										String avatar = extobj
												.getString("avatar");
										values.put("ordersn",
												ordersn);
										values.put("avatar", avatar);

									}
									break;
								case "4":
									JSONObject extobj1 = JSONObject
											.parseObject(zhanxinext1);
									String ordersn1 = extobj1
											.getString("order_sn");
									String avatar1 = extobj1
											.getString("avatar");
									String uid1 = extobj1.getString("uid");
									values.put("ordersn", ordersn1);
									values.put("avatar", avatar1);
									break;
								case "10":
									JSONObject extobj10 = JSONObject
											.parseObject(zhanxinext1);
									String ordersn10 = extobj10
											.getString("order_sn");
									String title10 = extobj10
											.getString("title");
									values.put("ordersn", ordersn10);
									values.put("title", title10);
									break;
								case "11":
									JSONObject extobj11 = JSONObject
											.parseObject(zhanxinext1);
									String ordersn11 = extobj11
											.getString("order_sn");
									String title11 = extobj11
											.getString("title");
									values.put("ordersn", ordersn11);
									values.put("title", title11);
									break;
								}
								// Each entry becomes one CONTENT_URI2 row whatever its type.
								SqliteUtil.insert(context,
										ChatContentProvider.CONTENT_URI2,
										values);
							}
						}
						// Offline notices are stored like live ones, but each adds its unread
						// marker without checking the system-notice screen.
						if (noticepacage != null && !noticepacage.equals("[]")) {
							List<String> liststring = JSON.parseArray(
									noticepacage, String.class);
							for (int i = 0; i < liststring.size(); i++) {
								L.e("IIII:::" + liststring.get(i));
								values.clear();
								values.put("uid", NewsFragment.ZX_SYSTEM);
								values.put("tag", uid);
								SqliteUtil.insert(context,
										ChatContentProvider.CONTENT_URI4,
										values);
								JSONObject noticepacakgeobj = JSONObject
										.parseObject(liststring.get(i));
								String offnoticetype = noticepacakgeobj
										.getString("noticetype");
								String offnoticecontent = noticepacakgeobj
										.getString("content");
								String offnoticetimestamp = noticepacakgeobj
										.getString("timestamp");
								JSONObject offcontentobj = JSONObject
										.parseObject(offnoticecontent);
								String offext = offcontentobj.getString("ext");
								SystemInfo noticeinfo = JSON.parseObject(
										offnoticecontent, SystemInfo.class);
								if (ChatManger.isBackground(context)) {
									notifyMsg(context, "2",
											noticeinfo.getTitle());
									playSystemVoice(context);
								} else {
									playSystemVoice(context);
								}
								values.clear();
								values.put("uid", uid);
								values.put("noticetype", offnoticetype);
								values.put("content",
										noticeinfo.getText());
								values.put("title",
										noticeinfo.getTitle());
								values.put("type",
										noticeinfo.getType());
								values.put("time",
										ToolUtil.timestamp2StrTime(offnoticetimestamp));
								if (!"[]".equals(offext)) {
									EXT offext1 = JSON.parseObject(offext,
											EXT.class);
									values.put("url",
											offext1.getUrl());
								}
								SqliteUtil.insert(context,
										ChatContentProvider.CONTENT_URI5,
										values);
							}
						}
						// The acknowledgement goes out even when all four packages were empty. If
						// anything above throws, the catch skips it, so the package is not
						// acknowledged.
						sendOfflineMessageReturnCommand(packageid, transceiver);
						break;
					}
				} else if ("80080".equals(errcode)) {
					// Forced logout: the socket is closed and the heartbeat stopped before the
					// login screen opens. Then the stored login, password, type, uid and profile
					// preferences are cleared.
					ChatService.disconnectSocket();
					ChatManger.stopHeartPackage();
					LoginActivity.actionStart(ct, true);
					SharedPrefrencesUtil.instance().setIsLogin(false);
					SharedPrefrencesUtil.instance().setPwd("");
					SharedPrefrencesUtil.instance().setType("");
					SharedPrefrencesUtil.instance().setUid("");
					SharedPrefrencesUtil.instance().setBirthday("");
					SharedPrefrencesUtil.instance().setAvatar("");
					SharedPrefrencesUtil.instance().setNick("");
				} else if ("80001".equals(errcode)) {
				}
			} catch (Exception e) {
				// Catching here keeps one bad frame from stopping the frames after it in the same
				// read.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for stored messages. For uid "42" the body is
	 * {"cmd":"offlineMessage","datas":{"uid":"42"}} followed by backslash-n, and Util.getWordCount
	 * of that body gives the number in the "<n>" prefix.
	 */
	public void sendOffLineMessageConnect(String uid,
			SocketTransceiver client) {
		String _offlinemessage = "{\"cmd\":\"offlineMessage\",\"datas\":{\"uid\":\""
				+ uid + "\"}}\\n";
		int length = Util.getWordCount(_offlinemessage);
		String offlinemessage = "<" + length + ">" + _offlinemessage;
		L.w("offlinemessage---" + offlinemessage);
		client.send(offlinemessage);
	}

	/**
	 * Acknowledges an offline batch by its packageid. The values are concatenated raw, so they
	 * must not contain quotes.
	 */
	public void sendOfflineMessageReturnCommand(String packageid,
			SocketTransceiver client) {
		String _offReturn = "{\"cmd\":\"packagecallback\",\"datas\":{\"packageid\":\""
				+ packageid + "\"}}\\n";
		int length = Util.getWordCount(_offReturn);
		String offReturn = "<" + length + ">" + _offReturn;
		client.send(offReturn);
	}

	/**
	 * Acknowledges a live private message by its msgtimekey with a "msgcallback" frame.
	 */
	public void sendMsgCallBackCommand(String msgtimekey,
			SocketTransceiver client) {
		String _msgcallback = "{\"cmd\":\"msgcallback\",\"datas\":{\"msgtimekey\":\""
				+ msgtimekey + "\"}}\\n";
		int length = Util.getWordCount(_msgcallback);
		String msgcallback = "<" + length + ">" + _msgcallback;
		client.send(msgcallback);
	}

	/**
	 * Acknowledges a "system" frame with a "systemback" frame carrying its msgtimekey.
	 */
	public void sendSystemMsgCallback(String msgtimekey,
			SocketTransceiver client) {
		String _systemcallback = "{\"cmd\":\"systemback\",\"datas\":{\"msgtimekey\":\""
				+ msgtimekey + "\"}}\\n";
		int length = Util.getWordCount(_systemcallback);
		String systemcallback = "<" + length + ">" + _systemcallback;
		client.send(systemcallback);
	}

	/**
	 * Acknowledges a "notice" frame with a "noticeback" frame carrying its msgtimekey.
	 */
	public void sendSystemCallback(String msgtimekey, SocketTransceiver client) {
		String _notice = "{\"cmd\":\"noticeback\",\"datas\":{\"msgtimekey\":\""
				+ msgtimekey + "\"}}\\n";
		int length = Util.getWordCount(_notice);
		String notice = "<" + length + ">" + _notice;
		client.send(notice);
	}

	/**
	 * Heartbeat frame carrying the uid passed in, which the timer reads from the field each tick.
	 */
	public void sendBreakHeartCommand(String uid, SocketTransceiver client) {
		String _breakheat = "{\"cmd\":\"heartbeat\",\"datas\":{\"uid\":\""
				+ uid + "\"}}\\n";
		int length = Util.getWordCount(_breakheat);
		String breakheart = "<" + length + ">" + _breakheat;
		client.send(breakheart);
	}

	/**
	 * Acknowledges a consultation "build" frame by its buildkey.
	 */
	public void sendBuildmsgCallback(String buildkey, SocketTransceiver client) {
		String _buildcallback = "{\"cmd\":\"buildcallback\",\"datas\":{\"buildkey\":\""
				+ buildkey + "\"}}\\n";
		int length = Util.getWordCount(_buildcallback);
		String buildcallback = "<" + length + ">" + _buildcallback;
		client.send(buildcallback);
	}

	/**
	 * Stores one message from a datas object holding packagesize.fromuserid and msgpackage.text.
	 * The flag allows this only once per process. A parse failure throws before the flag is
	 * cleared, so the next call tries again.
	 */
	public void getOffLineMessage(Context context, String result) {
		if (isgetOfflie) {
			String data = JSONObject.parseObject(result).getString("datas");
			JSONObject obj = JSONObject.parseObject(data);
			String packagesize = obj.getString("packagesize");
			String fromuserid = JSONObject.parseObject(packagesize).getString(
					"fromuserid");
			String msgpackage = obj.getString("msgpackage");
			JSONObject obj1 = JSONObject.parseObject(msgpackage);
			String content = obj1.getString("content");
			JSONObject.parseObject(content);
			String text = obj1.getString("text");
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.setContent(text);
			msgInfo.setUid(fromuserid);
			values.clear();
			// The row uses the same layout as received messages: uid is the user, and touid and
			// tag are the sender.
			values.put("uid", SharedPrefrencesUtil.instance().getUid());
			values.put("touid", fromuserid);
			values.put("tag", fromuserid);
			values.put("content", text);
			SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI, values);
			isgetOfflie = false;
		}

	}

	/**
	 * Saves the server's socketfd in the field and in preferences, then replies with nvlogin
	 * carrying the uid and that socket id. The server answers with the "nvlogin" frame handled in
	 * checkRetureMsg.
	 */
	public void getLogin(JSONObject datas, String uid,
			SocketTransceiver client) {
		socketId = datas.getString("socketfd");
		SharedPrefrencesUtil.instance().setSocketId(socketId);
		String _login = "{\"cmd\":\"nvlogin\",\"datas\":{\"uid\":\"" + uid
				+ "\",\"socketfd\":\"" + socketId + "\"}}\\n";
		int lenth = Util.getWordCount(_login);
		String login = "<" + lenth + ">" + _login;
		L.e("login---" + login);
		client.send(login);
	}

	public String getSendTextCommand(String fromuid, String touid,
			String timestamp, String msgtimekey, String content) {
		// Only the text is escaped, through JSON.toJSONString. For example He said "hi" becomes
		// "He said \"hi\"". The ids, timestamp and msgtimekey are spliced in raw. The frame is
		// returned, not sent.
		String _sendtext = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\"text\",\"content\":{\"text\":"
				+ JSON.toJSONString(content)
				+ "},\"fromuid\":\""
				+ fromuid
				+ "\",\"touid\":\""
				+ touid
				+ "\",\"timestamp\":\""
				+ timestamp
				+ "\",\"msgtimekey\":\""
				+ msgtimekey
				+ "\"}}\\n";
		int length = Util.getWordCount(_sendtext);
		String sendtext = "<" + length + ">" + _sendtext;
		L.w(sendtext);
		return sendtext;
	}

	public String sendServiceCommand(String fromuid, String touid,
			String timestamp, String msgtimekey, String content) {
		// content goes between braces without escaping, so the caller passes JSON members. For
		// example "\"id\":\"3\"" gives "content":{"id":"3"}.
		String _sendservice = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\"service\",\"content\":{"
				+ content
				+ "},\"fromuid\":\""
				+ fromuid
				+ "\",\"touid\":\""
				+ touid
				+ "\",\"timestamp\":\""
				+ timestamp
				+ "\",\"msgtimekey\":\""
				+ msgtimekey + "\"}}\\n";
		int length = Util.getWordCount(_sendservice);
		String sendservice = "<" + length + ">" + _sendservice;
		L.w(sendservice);
		return sendservice;
	}

	public String getUploadPicCommand(String msgtype, String fromuid,
			String touid, String timestamp, String msgtimekey,
			String img_original, String img_thumb) {
		// The width 150 and height 200 are fixed, whatever the uploaded image's real size.
		String _upload = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\""
				+ msgtype + "\",\"content\":{\"thumbnailUrl\":\"" + img_thumb
				+ "\",\"originPhotoUrl\":\"" + img_original
				+ "\",\"imgWidth\":\"150\",\"imgHeight\":\"200\"},\"fromuid\":\""
				+ fromuid + "\",\"touid\":\"" + touid + "\",\"timestamp\":\""
				+ timestamp + "\",\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
		int length = Util.getWordCount(_upload);
		String upload = "<" + length + ">" + _upload;
		L.w("uploadimg--" + upload);
		return upload;
	}

	public String getUploadVoiceCommand(String msgtype, String fromuid,
			String touid, String timestamp, String msgtimekey, String voiceurl,
			String voiceduration) {
		// Builds a voice frame from the uploaded voice URL and duration string. The result is
		// returned for the caller to send.
		String _upload = "{\"cmd\":\"private\",\"datas\":" + "{\"msgtype\":\""
				+ msgtype + "\",\"content\":{\"voiceurl\":\"" + voiceurl
				+ "\",\"voiceduration\":\"" + voiceduration + "\"},\"fromuid\":\""
				+ fromuid + "\",\"touid\":\"" + touid+ "\",\"timestamp\":\""
				+ timestamp + "\",\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
		int length = Util.getWordCount(_upload);
		String upload = "<" + length + ">" + _upload;
		return upload;
	}

	// 上传图片
	public void uploadImg(String path,final String touid, final String msgtimekey, final SocketTransceiver transceiver) {
		// Posts the image bytes with msgkey and uid to the upload URL. Only after the server
		// returns image URLs is the chat frame built and sent, so the message is never announced
		// before its image exists.
		Util.getimage(ct, path);
		params = new RequestParams(Contants.UPLOAD_IMAG);
		params.addParameter("img", ImageUtil.imgByte(Util.getimage(ct, path)));
		params.addParameter("msgkey", msgtimekey);
		params.addParameter("uid", uid);
		RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// 回调成功
				L.e("上传成功" + result.toString());
				String datas = ErrCodeParser.parseErrCode(result);
				// When ErrCodeParser yields null, nothing is sent and the local row keeps its
				// state.
				if (datas != null) {
					img_original = JSONObject.parseObject(datas).getString(
							"img_original");
					img_thumb = JSONObject.parseObject(datas).getString(
							"img_thumb");
					L.e("img_original:" + img_original + "    img_thumb:"
							+ img_thumb);
					// The frame gets a new timestamp but reuses the caller's msgtimekey, the key a
					// later "msgcheck" uses to mark the row sent.
					send = getUploadPicCommand("image", uid, touid,
							String.valueOf(ToolUtil.getTimestamp()),
							msgtimekey, img_original, img_thumb);
					transceiver.send(send);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// 回调失败
				values.clear();
				// On failure issend is set to "failed" through updateIssend, which is given no
				// msgtimekey, using the shared ContentValues.
				values.put("issend", "failed");
				SqliteUtil.updateIssend(ct, ChatContentProvider.CONTENT_URI,
						values);
				L.e("上传失败图片" + ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
				L.e("oncancelled=--");
			}

			@Override
			public void onFinished() {
				L.e("onFinished---图片");
			}
		});
	}
	// 上传语音
	public void uploadVoice(String path, final String touid, final String msgtimekey, final SocketTransceiver transceiver, final String voicetime) {
		// Posts the voice file as produced by Util.voiceTostr. On success it sends a voice frame
		// with the returned URL and the caller's duration; on failure it marks issend "failed" as
		// the image path does.
		vparams = new RequestParams(Contants.UPLOAD_VOICE);
		vparams.addParameter("voice", Util.voiceTostr(path));
		vparams.addParameter("msgkey", msgtimekey);
		vparams.addParameter("uid", uid);
		RequestUtil.requestPost(vparams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				L.e("上传成功voice" + s.toString());
				String datas = ErrCodeParser.parseErrCode(s);
				if (datas != null) {
					String voices = JSONObject.parseObject(datas).getString(
							"voice");
					String sendVoice = getUploadVoiceCommand("voice", uid,
							touid, String.valueOf(ToolUtil.getTimestamp()),
							msgtimekey, voices, voicetime);
					transceiver.send(sendVoice);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				values.clear();
				values.put("issend", "failed");
				SqliteUtil.updateIssend(ct, ChatContentProvider.CONTENT_URI,
						values);
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Adding the same listener twice keeps a single entry.
	 */
	public void registMessageInterface(MessageInterface lis) {
		synchronized (mListeners) {
			if (!mListeners.contains(lis)) {
				mListeners.add(lis);
			}
		}
	}

	/**
	 * Adds an IChatManager listener unless it is already in the list.
	 */
	public void registIchatInterface(IChatManager lis) {
		synchronized (mchat) {
			if (!mchat.contains(lis)) {
				mchat.add(lis);
			}
		}
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public void unRegistMessageInterface(MessageInterface lis) {
		synchronized (mListeners) {
			if (mListeners.contains(lis)) {
				mListeners.remove(lis);
			}
		}
	}

	/**
	 * Unregisters from the context of the last getChatManger call. Android throws
	 * IllegalArgumentException if the receiver is not registered there, so this may be called only
	 * once per registration.
	 */
	public void unRegistNotificationBro() {
		if (null != receiver) {
			mcontext.unregisterReceiver(receiver);
		}
	}

	/**
	 * Runs OnLoginSecceed on every listener while holding the list lock, so a listener must not
	 * block.
	 */
	public void notifyLoginSecceed() {
		synchronized (mListeners) {
			for (MessageInterface lis : mListeners) {
				lis.OnLoginSecceed();
			}
		}
	}

	/**
	 * Runs MessageIsComming on every listener under the list lock, on the thread that handles the
	 * frame.
	 */
	public void notifyMessageIsComming() {
		synchronized (mListeners) {
			for (MessageInterface lis : mListeners) {
				lis.MessageIsComming();
			}
		}
	}

	/**
	 * Runs IsMsgSendSecceed on every listener under the list lock.
	 */
	public void notifyIsMsgSendSecceed() {
		synchronized (mListeners) {
			for (MessageInterface lis : mListeners) {
				lis.IsMsgSendSecceed();
			}
		}
	}

	/**
	 * Passes the sender id to every IChatManager listener under the list lock.
	 */
	public void notifyIchatManager(String fromuid) {
		synchronized (mchat) {
			for (IChatManager lis : mchat) {
				lis.message(fromuid);
			}
		}
	}

	/**
	 * The uid selects the title. "1" gets the order-message label and "2" the system-notice label,
	 * and both post at once. Any other value is a user id whose nickname is requested first, and
	 * the notification is posted only after that request succeeds.
	 */
	public void notifyMsg(final Context context, final String uid,
			final String text) {
		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(
				context);
		if ("1".equals(uid)) {
			name = "订单消息";
			setNotifyMsg(context, manager, mbuilder, text);
		} else if ("2".equals(uid)) {
			name = "系统通知";
			setNotifyMsg(context, manager, mbuilder, text);
		} else {
			// 其他来源先查询发送者昵称再通知
			RequestParams params = new RequestParams(Contants.AVATAR_NAME);
			params.addBodyParameter("uid", uid);
			// On error or cancel nothing is posted, and the message stays only in the database.
			RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String s) {
					String datas = ErrCodeParser.parseErrCode(s);
					if (datas != null) {
						name = JSONObject.parseObject(datas).getString("user_nickname");
						setNotifyMsg(context, manager, mbuilder, text);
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
	}

	/**
	 * Fills the builder with the current name and text, a high priority, auto-cancel, default
	 * sound, vibration and lights, and a tap intent. It then posts under NOTIFI_ID, replacing the
	 * previous notification.
	 */
	private void setNotifyMsg(Context context, NotificationManager manager,
			NotificationCompat.Builder mbuilder, String text) {
		mbuilder.setContentTitle(name)
				.setContentText(name + ":" + text)
				.setContentIntent(getDefualt(context, 16))
				.setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.mipmap.zhanxin);
		Notification notification = mbuilder.build();
		manager.notify(NOTIFI_ID, notification);
	}

	/**
	 * Wraps a NOTIFICATION_BROADCAST intent in a broadcast PendingIntent with request code 1 and
	 * the flags given, which setNotifyMsg passes as 16.
	 */
	private PendingIntent getDefualt(Context ct, int flags) {
		Intent intent = new Intent(NOTIFICATION_BROADCAST);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ct, 1, intent, flags);
		return pendingIntent;
	}

	/**
	 * Opens the main screen when a notification from this class is tapped; other actions are
	 * ignored.
	 */
	static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NOTIFICATION_BROADCAST)) {
				MainActivity.startMainActiviy(context, false, false);
			}
		}
	};

	/**
	 * Same unregister as unRegistNotificationBro, with the same rule of one call per registration.
	 */
	public static void unregistReceicer() {
		mcontext.unregisterReceiver(receiver);
	}

	/**
	 * Plays the default notification sound through a new MediaPlayer each call. The player is
	 * released when playback completes, or right away when loading the sound throws IOException.
	 */
	private void playSystemVoice(Context ct) {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		try {
			mp.setDataSource(ct, notification);
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			mp.release();
			e.printStackTrace();
		}
	}

	/**
	 * Sends a heartbeat immediately and then every 5000 ms on the timer's own thread, reading the
	 * uid field each time.
	 */
	private void startBreakHeartPackage(Context c, final SocketTransceiver client) {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				sendBreakHeartCommand(uid, client);
			}
		}, 0L, 5000L);
	}

	/**
	 * Cancels the stored timer if any; a cancelled Timer cannot be reused, so the next nvlogin
	 * creates a new one.
	 */
	public static void stopHeartPackage() {
		if (null != timer) {
			timer.cancel();
		}
	}

	/**
	 * Looks up this app's own process in the running-process list. It reports background when that
	 * process's importance is anything other than foreground, and returns false when the process
	 * is not found.
	 */
	public static boolean isBackground(Context context) {
		boolean is = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					L.e("处于后台" + appProcess.processName);
					is = true;
				} else {
					L.e("处于前台" + appProcess.processName);
					is = false;
				}
				break;
			}
		}
		return is;
	}
}
