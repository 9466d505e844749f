/*
 * Hosts a one-to-one chat screen. It reads the peer id from the launch intent, attaches a
 * ChatFragment given the same extras, then asks for microphone access and closes if it is refused.
 * The static activityInstance refers to the live screen from initView until onDestroy. A new
 * intent for a different peer replaces this screen, and permission results are forwarded to the
 * shared PermissionsManager.
 */
package com.ralledor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.util.EasyUtils;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.NBaseActivity;
import com.ralledor.ease.EaseChatFragment;
import com.ralledor.ease.runtimepermissions.PermissionsManager;
import com.ralledor.fragment.ChatFragment;
import com.ralledor.listeners.PermissionListener;
import com.ralledor.view.ToastMaker;

import java.util.List;

public class ChatActivity extends NBaseActivity {


	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	String toChatUsername;
	
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}
	
	public static void actionStart(Context context, String userId) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", userId);

		context.startActivity(intent);
	}

	@Override
	protected void initView() {
        activityInstance = this;
		//get user id or group id
		toChatUsername = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        //判断录制权限
        checkRecordAudioPermission();
	}

	/**
	 * A grant needs no action. A refusal shows a long toast and finishes the activity, so the chat
	 * does not stay open without the microphone.
	 */
	private void checkRecordAudioPermission() {
        requestRuntimePermissions("为了能正常使用语音聊天功能，请授予应用「麦克风」权限", new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionListener() {
                    @Override
                    public void onGranted() {}
                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ToastMaker.showLongToast(R.string.permission_denied_warmming);
                        finish();
                    }
                });
    }

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		// make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
		// A null or different userId fails equals(). The current screen then finishes and the new
		// intent starts a fresh ChatActivity for that peer.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}
	
	@Override
	public void onBackPressed() {
		chatFragment.onBackPressed();
		// If this is the task's only activity, MainActivity is started so that backing out lands
		// on the main screen.
		if (EasyUtils.isSingleActivity(this)) {
		    startActivity(new Intent(this, MainActivity.class));
		}
	}

	/**
	 * 返回当前聊天的用户
	 */
	public String getToChatUsername(){
		return toChatUsername;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw results on as well, so the shared PermissionsManager sees them after the
        // base handling.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.em_activity_chat;
    }
}
