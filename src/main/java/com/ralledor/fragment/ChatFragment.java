/*
 * Runs a one-to-one consultation chat on top of the base chat fragment, registering itself as the
 * helper so the base class calls back here for message attributes, custom rows, avatar and bubble
 * clicks, and command messages. setUpView wires the title bar and then, except for one fixed
 * account, fetches the chat status and order number from the server. setUpChatViewStatus turns
 * that status into input-menu visibility and a single title-bar action button. The button
 * dispatches on mActionCode to confirmOrder or finishChat. Their successful replies, like an
 * incoming endConsult command, rewrite chatStatusCode and rerun setUpChatViewStatus, so
 * chatStatusCode, orderSn and mActionCode are the state all these paths share.
 */
package com.ralledor.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EasyUtils;
import com.ralledor.activity.ContextMenuActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.ease.EaseChatFragment;
import com.ralledor.ease.EaseHelper;
import com.ralledor.ease.EaseMessageUtils;
import com.ralledor.ease.domain.RobotUser;
import com.ralledor.ease.widget.EaseChatRowMuggleFinishConsult;
import com.ralledor.ease.widget.EaseChatRowRecall;
import com.ralledor.ease.widget.EaseChatRowTarotFinishConsult;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;

import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

	/**
	 * The current user's id, read from shared preferences in setUpView; compared with clicked
	 * avatars and with the addressee of command messages.
	 */
	private String myUid;
	/**
	 * True when the current user is a tarot reader; only then is the action button given a click
	 * handler and a visible mode.
	 */
	private boolean isTarot;
	/**
	 * Server status string: "0" hides input and button, "1" shows input plus the finish button for
	 * readers, "2" shows input plus the confirm button for readers, and any other value leaves the
	 * views unchanged; null until checkChatStatus succeeds.
	 */
	private String chatStatusCode;
	/**
	 * Order number from the last status reply; confirmOrder posts it back unchanged.
	 */
	private String orderSn;
	/**
	 * Set in setUpView when the single-chat peer is a key of the robot map; makes
	 * onSetMessageAttributes tag outgoing messages.
	 */
	private boolean isRobot;
	private DialogLoading mDialogLoading;

	private Button mBtnAction;
		
	private final static int ITEM_VIDEO = 11;
	private final static int ITEM_FILE = 12;
	private final static int ITEM_VOICE_CALL = 13;
	private final static int ITEM_VIDEO_CALL = 14;

	/**
	 * Row type ids returned by CustomChatRowProvider; 0 is returned for every other message, so
	 * these start at 1.
	 */
	private static final int MESSAGE_TYPE_RECALL = 1;
	private static final int MESSAGE_TYPE_FINISH_CONSULT_TAROT = 2;
	private static final int MESSAGE_TYPE_FINISH_CONSULT_MUGGLE = 3;
	// title bar action button modes
	private static final int ACTION_CONFRIM_ORDER = 11;
	private static final int ACTION_FINISH_CHAT = 22;
	/**
	 * Selects what a button tap does; stays 0 until a reader receives status "1" or "2", and while
	 * it is 0 a tap does nothing.
	 */
	private int mActionCode = 0;

	/**
	 * Matched in onActivityResult to pick up the copy or delete choice from ContextMenuActivity.
	 */
	private static final int REQUEST_CODE_CONTEXT_MENU = 14;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Roaming is passed to the base view only when the model enables it and the chat type is
		// not 3.
		return super.onCreateView(inflater, container, savedInstanceState, EaseHelper.getInstance().getModel().isMsgRoaming() && (chatType != 3));
	}
	
	@Override
	protected void setUpView() {
		setChatFragmentHelper(this);
		// Robot detection applies only to chat type 1, and the robot map may be null.
		if(chatType == 1){
            Map<String, RobotUser> robotList = EaseHelper.getInstance().getRobotList();
			// the other side is a robot
            if(robotList != null && robotList.containsKey(toChatUsername)){
                isRobot = true;
            }
        }
		super.setUpView();
		isTarot = MyCommonUtils.IAmTarot();
		myUid = SharedPrefrencesUtil.instance().getUid();
		mBtnAction = titleBar.getActionButton();
		mDialogLoading = new DialogLoading(getActivity());

		// When this is the only activity in the task, MainActivity is started before going back,
		// so closing the chat leaves a screen behind it.
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(EasyUtils.isSingleActivity(getActivity())){
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
				}
				onBackPressed();
			}
		});

		// Initial title from cached user info; getUserInfo may replace it after a network fetch.
		if (EaseUserUtils.getUserInfo(toChatUsername) != null){
			EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
			if(user != null){
				titleBar.setTitle(user.getNickname());
			}
		}

		titleBar.setRightLayoutVisibility(View.GONE);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(EasyUtils.isSingleActivity(getActivity())){
					startActivity(new Intent(getActivity(), MainActivity.class));
				}
				onBackPressed();
			}
		});
		// the assistant account has no consult features
        if(toChatUsername.equals("999999998")){
			// For the fixed account the input stays open and neither the status nor the profile
			// request is sent, so the action button never gets a mode.
			inputMenu.setVisibility(View.VISIBLE);
		}else{
			if (isTarot) {
				// Only readers get a handler; it acts on the mode last set by setUpChatViewStatus.
				mBtnAction.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (mActionCode == ACTION_CONFRIM_ORDER) {
							confirmOrder();
						} else if (mActionCode == ACTION_FINISH_CHAT) {
							finishChat();
						}
					}
				});
			}
			// The status and profile requests run independently, each updating the views in its
			// own callback.
			checkChatStatus();

			getUserInfo();
		}
	}

	/**
	 * Fills in a missing avatar or nickname for the peer: it posts the peer uid and, on a parsed
	 * reply, saves both values as a contact, retitles the bar and refreshes the list so the rows
	 * pick them up.
	 */
	private void getUserInfo() {
		// fetch avatar and nickname when they are not cached yet
		EaseUser user = EaseHelper.getInstance().getUserInfo(toChatUsername);
		if(TextUtils.isEmpty(user.getAvatar()) || TextUtils.isEmpty(user.getNickname())) {
			RequestParams params = new RequestParams(Contants.AVATAR_NAME);
			params.addBodyParameter("uid", toChatUsername);
			RequestUtil.requestPost(params, new NRequestCallback() {
				@Override
				public void onRequestSuccess(String result) {
					// A null from parseErrCode leaves the contact, title and list untouched.
					String data = ErrCodeParser.parseErrCode(result);
					if (data != null) {
						String avatar = JSONObject.parseObject(data).getString("user_avatar");
						String nickname = JSONObject.parseObject(data).getString("user_nickname");
						EaseHelper.getInstance().saveContact(toChatUsername, nickname, avatar);
						titleBar.setTitle(nickname);
						messageList.refresh();
					}
				}
			});
		}
	}

	/**
	 * Requests the chat status between the two users.
	 */
	private void checkChatStatus() {
		RequestParams params = new RequestParams(Contants.CHECK_CHATSTATUS);
		params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		params.addBodyParameter("otheruid", toChatUsername);
		RequestUtil.requestPost(params, new NRequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				String data = ErrCodeParser.parseErrCode(result);
				// Both shared fields are replaced before the views are rebuilt from them.
				if (data != null) {
					JSONObject dataObj = JSON.parseObject(data);
					chatStatusCode = dataObj.getString("chatstatus");
					orderSn = dataObj.getString("order_sn");
					setUpChatViewStatus();
				}
			}
		});
	}

	/**
	 * Updates the input menu and the action button from the chat status.
	 */
	private void setUpChatViewStatus() {
		L.e("\u804a\u5929\u72b6\u6001--" + chatStatusCode);
		// Example: a reader receiving "2" gets mActionCode 11 and the confirm label, and a later
		// tap runs confirmOrder; a non-reader receiving "2" only sees the input menu.
		switch (chatStatusCode) {
			// Closed chat: the button is hidden but mActionCode keeps its previous value.
			case "0":
				mBtnAction.setVisibility(View.GONE);
				inputMenu.setVisibility(View.GONE);
				break;
			case "1":
				inputMenu.setVisibility(View.VISIBLE);
				if (isTarot) {
					mActionCode = ACTION_FINISH_CHAT;
					mBtnAction.setText("\u7ed3\u675f\u54a8\u8be2");
					mBtnAction.setVisibility(View.VISIBLE);
				}
				break;
			case "2":
				inputMenu.setVisibility(View.VISIBLE);
				if (isTarot) {
					mActionCode = ACTION_CONFRIM_ORDER;
					mBtnAction.setText("\u786e\u8ba4\u63a5\u5355");
					mBtnAction.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Asks the tarot reader to confirm ending the consultation.
	 */
	private void finishChat() {
		// Non-readers get a toast instead of the dialog.
		if (!isTarot) {
			ToastMaker.showShortToast("\u53ea\u6709\u5854\u7f57\u5e08\u624d\u80fd\u7ed3\u675f\u54a8\u8be2");
			return;
		}
		// The negative button only dismisses; the positive one sends the close request.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("\u662f\u5426\u7ed3\u675f\u54a8\u8be2").setCancelable(true)
				.setNegativeButton("\u5426", null)
				.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						requestFinishChat();
					}
				}).create();
		if(dialog instanceof AlertDialog){
			VdsAgent.showDialog(dialog);
		}else{
			dialog.show();
		}
	}

	/**
	 * Requests the server to close the consultation.
	 */
	private void requestFinishChat() {
		// The loading dialog is dismissed first thing in the success callback, before the reply is
		// parsed.
		mDialogLoading.show();
		RequestParams params = new RequestParams(Contants.CLOSE_CONSULT);
		params.addBodyParameter("uid", myUid);
		params.addBodyParameter("muggleuid", toChatUsername);
		RequestUtil.requestPost(params, new NRequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				mDialogLoading.dismiss();
				// The raw reply is read here rather than through parseErrCode: errcode "0" means
				// closed, and any other code shows errmsg, or a fixed fallback when errmsg is
				// empty.
				JSONObject jsonObj = JSON.parseObject(result);
				String errcode = jsonObj.getString("errcode");
				String errmsg = jsonObj.getString("errmsg");
				if ("0".equals(errcode)) {
					// These are the same steps handleCmdMessage runs on an endConsult command,
					// plus saving a local finish-consult message.
					chatStatusCode = "0";
					setUpChatViewStatus();
					hideKeyboard();
					// insert the finish-consult message locally
					EaseMessageUtils.saveTarotFinishConsultMessage(toChatUsername);
					messageList.refresh();
				} else {
					ToastMaker.showShortToast(TextUtils.isEmpty(errmsg) ? "\u64cd\u4f5c\u5931\u8d25" : errmsg);
				}
			}
		});
	}


	/**
	 * Confirms the pending order.
	 */
	private void confirmOrder() {
		// Sends orderSn through the token-carrying request variant.
		mDialogLoading.show();
		RequestParams params = new RequestParams(Contants.CONFIRM_ORDER);
		params.addBodyParameter("order_sn", orderSn);
		RequestUtil.requestPostWithToken(params, new NRequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				mDialogLoading.dismiss();
				JSONObject jsonObj = JSON.parseObject(result);
				String errcode = jsonObj.getString("errcode");
				String errmsg = jsonObj.getString("errmsg");
				if ("0".equals(errcode)) {
					// The datas field holds a nested JSON string; state "1" means accepted, which
					// moves the status to "1" so a reader's button switches to finish mode.
					JSONObject data = JSON.parseObject(jsonObj.getString("datas"));
					if ("1".equals(data.getString("state"))) {
						ToastMaker.showShortToast("\u63a5\u5355\u6210\u529f");
						chatStatusCode = "1";
						//confirm success
						setUpChatViewStatus();
					}else{
						ToastMaker.showShortToast("\u63a5\u5355\u5931\u8d25");
					}
				} else if ("42008".equals(errcode)) {
					ToastMaker.showShortToast("\u8ba2\u5355\u8d85\u65f6");
				} else {
					ToastMaker.showShortToast(TextUtils.isEmpty(errmsg) ? "\u63a5\u5355\u5931\u8d25" : errmsg);
				}
			}
		});
	}

	@Override
	protected void registerExtendMenuItem() {
		super.registerExtendMenuItem();
	}


	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		// Reports every extend-menu item as not handled here.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 1 copies the long-pressed message text to the clipboard and result 2 removes it
		// from the conversation; the text-body cast relies on the menu being opened only for text
		// messages.
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			switch (resultCode) {
				case 1: // copy
					clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
					break;
				case 2: // delete
					conversation.removeMessage(contextMenuMessage.getMsgId());
					messageList.refresh();
					break;
				default:
					break;
			}
		}
	}



	/**
	 * Adds custom attributes to outgoing messages.
	 * @param message
	 */
	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// mark messages sent to a robot
		if (isRobot) {
			message.setAttribute("em_robot_message", isRobot);
		}
		// Every outgoing message carries the sender's own nickname and avatar from shared
		// preferences.
		message.setAttribute("user_nick", SharedPrefrencesUtil.instance().getNick());
		message.setAttribute("user_avatar", SharedPrefrencesUtil.instance().getAvatar());

	}

	/**
	 * Maps text messages with a message_type attribute to custom rows; both methods must recognise
	 * the same three strings, and anything else yields type 0 and a null row.
	 */
	private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
		@Override
		public int getCustomChatRowTypeCount() {
			// Must equal the number of custom ids getCustomChatRowType can return (1 to 3).
			return 3;
		}

		@Override
		public int getCustomChatRowType(EMMessage message) {
			EMMessage.Type messageType = message.getType();
			if(messageType == EMMessage.Type.TXT){
				// A missing attribute defaults to an empty string, which matches no case and falls
				// through to 0.
				String msgType = message.getStringAttribute("message_type", "");
				switch (msgType){
					case "message_recall":
						return MESSAGE_TYPE_RECALL;
					case "finish_consult_tarot":
						return MESSAGE_TYPE_FINISH_CONSULT_TAROT;
					case "finish_consult_muggle":
						return MESSAGE_TYPE_FINISH_CONSULT_MUGGLE;
				}
			}
			return 0;
		}

		@Override
		public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			if(message.getType() == EMMessage.Type.TXT){
				String msgType = message.getStringAttribute("message_type", "");
				switch (msgType){
					case "message_recall":
						return new EaseChatRowRecall(getActivity(), message, position, adapter);
					case "finish_consult_tarot":
						return new EaseChatRowTarotFinishConsult(getActivity(), message, position, adapter);
					case "finish_consult_muggle":
						return new EaseChatRowMuggleFinishConsult(getActivity(), message, position, adapter);
				}
			}
			return null;
		}
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return new CustomChatRowProvider();
	}

	@Override
	public void onAvatarClick(String username) {
		// Opens the clicked user's home page only for non-reader users, and never for their own
		// avatar or the fixed account.
		if(!MyCommonUtils.IAmTarot() && !myUid.equals(username) && !"999999998".equals(username)) {
			TarotHomePageActivity.actionStart(getActivity(), username);
		}
	}

	@Override
	public void onAvatarLongClick(String username) {
		inputAtUsername(username);
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
		// Only text messages open the context menu; the message goes as an extra and the choice
		// comes back in onActivityResult.
		if(message.getType().ordinal() == EMMessage.Type.TXT.ordinal()) {
			startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message),
					REQUEST_CODE_CONTEXT_MENU);
		}
	}

	@Override
	public void handleMessage(List<EMMessage> messages) {
	}

	@Override
	public void onEnterToChatDetails() {
	}

	@Override
	public void handleCmdMessage(List<EMMessage> messages) {
		super.handleCmdMessage(messages);
		// Each message is read as a command body; endConsult is acted on only when it comes from
		// this chat's peer and is addressed to the current user.
		for (EMMessage msg : messages) {
			EMCmdMessageBody body = (EMCmdMessageBody)msg.getBody();
			final String action = body.action();
			if(action.equals("endConsult")) {
				if(msg.getFrom().equals(toChatUsername) && msg.getTo().equals(myUid)){
					L.e("finish consult");
					// The view updates are posted to the UI thread because this handler may run on
					// another thread.
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							chatStatusCode = "0";
							setUpChatViewStatus();
							hideKeyboard();
							messageList.refresh();
						}
					});
				}

			}
		}
	}
}
