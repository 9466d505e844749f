/*
 * Shows a bottom-anchored comment input whose draft text lives in the hosting activity, which must
 * implement CommentCallback. newInstance stores the reply target in the arguments and onCreate
 * reads it back. onCreateDialog then builds the window, refills the field from the activity's
 * cached draft and opens the soft keyboard after a short delay. The keyboard's send action trims
 * and validates the text, hands it to sendComment and closes the dialog. On every dismiss or
 * cancel, the current text is written back through setCommentText, so the next instance restores
 * it.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.view.ToastMaker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 评论弹窗
 */
public class ArticleCommentDialog extends DialogFragment {

    /**
     * Name used in the hint as the reply target; when it is empty, the layout's own hint stays.
     */
    private String mReplyToUser;
    private Dialog mDialog;
    private EditText commentEditText;
    /**
     * The hosting activity, cast in onCreateDialog; onDismiss and onCancel use it, so they rely on
     * onCreateDialog having run first.
     */
    private CommentCallback dataCallback;
    /**
     * Set only by the delayed keyboard task; stays null until that task runs while an activity is
     * attached.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Implemented by the host activity, and onAttach rejects any other host; the dialog keeps no
     * draft of its own between instances.
     */
    public interface CommentCallback {
        /**
         * 发送评论
         *
         * @param comment 要发送的评论内容
         */
        void sendComment(String comment);

        /**
         * 获取缓存的评论内容
         */
        String getCommentText();

        /**
         * 设置缓存的评论内容
         */
        void setCommentText(String text);
    }

    public static ArticleCommentDialog newInstance(String replyToUser) {
        Bundle args = new Bundle();
        ArticleCommentDialog fragment = new ArticleCommentDialog();
        args.putString("replyToUser", replyToUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default returns "" when the key is absent or holds null, so
        // mReplyToUser is never null; getArguments() is assumed non-null, which holds for
        // instances made by newInstance.
        mReplyToUser = getArguments().getString("replyToUser", "");
    }

    @Override
    public void onAttach(Context context) {
        //判断 DialogFragment 所在的 activity 是否正确
        if (!(getActivity() instanceof CommentCallback)) {
            // Thrown before super.onAttach, so a host without CommentCallback fails at attach time
            // rather than at the cast in onCreateDialog.
            throw new IllegalStateException("DialogFragment 所在的 activity 必须实现 CommentCallback 接口");
        }
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dataCallback = (CommentCallback) getActivity();
        mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        // The title feature must be requested before setContentView, so this order matters.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_article_comment);
        mDialog.setCanceledOnTouchOutside(true);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity plus full width makes the dialog sit at the screen's bottom edge like an
        // input bar.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        commentEditText = (EditText) mDialog.findViewById(R.id.edit_comment);
        if (!TextUtils.isEmpty(mReplyToUser)) {
            // Example: replyToUser "abc" gives the hint 回复@abc.
            commentEditText.setHint(String.format("回复@%s", mReplyToUser));
        }

        //初始化数据
        fillEditText();
        //设置键盘监听
        setSoftKeyboard();
        return mDialog;
    }

    /**
     * 恢复到上一次输入的内容
     */
    private void fillEditText() {
        commentEditText.setText(dataCallback.getCommentText());
        // Puts the cursor after the restored draft; a 5-character draft gives selection index 5.
        // getCommentText must not return null here, since length() is called on it.
        commentEditText.setSelection(dataCallback.getCommentText().length());
    }

    /**
     * 设置软键盘监听
     */
    private void setSoftKeyboard() {
        // Focus is forced so that the keyboard toggled later opens against this field.
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; other actions return false so the default
                // editor handling still runs.
                boolean isHandled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isHandled = true;
                    String commentText = commentEditText.getText().toString().trim();
                    // On invalid input the dialog stays open with the text untouched, and the send
                    // action still counts as handled.
                    if (verifyInput(commentText)) {
                        dataCallback.sendComment(commentText);
                        dismiss();
                    }
                }
                return isHandled;
            }
        });

        //延时弹出软键盘
        final Timer timer = new Timer();
        // The keyboard is toggled from a Timer thread 110 ms later, once the dialog window has had
        // time to appear; the one-shot timer cancels itself so its thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Context context = getActivity();
                // The fragment may have been detached before the delay ran out; without an
                // activity there is no system service to ask.
                if (context == null) {
                    return;
                }
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it open.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 110);
    }

    /**
     * 验证用户的输入
     */
    private boolean verifyInput(String commentText) {
        // Runs on the trimmed text. An empty string fails only the first check, and 121 characters
        // fail only the second; exactly 120 passes.
        boolean isValid = true;
        if (TextUtils.isEmpty(commentText)) {
            ToastMaker.showShortToast("内容不能为空");
            isValid = false;
        }
        if (commentText.length() > 120) {
            ToastMaker.showShortToast("评论内容不能超过120个字");
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Saves the current text as the draft on every dismissal, including one that follows a
        // successful send.
        dataCallback.setCommentText(commentEditText.getText().toString());
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by the back key or an outside touch also saves the draft.
        dataCallback.setCommentText(commentEditText.getText().toString());
        super.onCancel(dialog);
    }
}
