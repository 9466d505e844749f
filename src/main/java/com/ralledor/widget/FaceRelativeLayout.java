/*
 * Binds the chat input bar's children after inflation and forwards each button click to the
 * matching listener interface. Clicks on send, camera, album, card and service buttons all arrive
 * in onClick, which checks the view id and whether a listener has been set. The send button hands
 * the typed text on and clears the field. A finger down on the input field notifies
 * mEditTextTouchListener without stopping the field's own touch handling.
 */
package com.ralledor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralledor.R;

/**
 * 聊天输入栏：输入框、发送、拍照、相册、选牌、选服务，各按钮交给对应的监听处理
 */
public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private EditText mEtSendMessage;
    private MsgSendListenern mMsgSendListener;
    private PictureTakeListenern mPictureTakeListener;
    private AlbulmTakeListenern mAlbumTakeListener;
    private ChooseTarotCardListenern mChooseTarotCardListener;
    private ChooseServiceListenern mChooseServiceListener;
    private EditTextTouchListenter mEditTextTouchListener;

    public interface MsgSendListenern {
        void send(String message);
    }

    public interface PictureTakeListenern {
        void takepicture();
    }

    public interface AlbulmTakeListenern {
        void albumtake();
    }

    public interface ChooseTarotCardListenern {
        void choosecard();
    }

    public interface ChooseServiceListenern {
        void chooseservice();
    }

    public interface EditTextTouchListenter {
        void touchEditText();
    }

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEtSendMessage = (EditText) findViewById(R.id.et_sendmessage);
        // Buttons absent from the inflated layout are skipped, so a layout may leave some of them
        // out.
        int[] buttons = {R.id.btn_send, R.id.btn_take_picture, R.id.btn_album, R.id.btn_choose_card, R.id.btn_choose_service};
        for (int id : buttons) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (mEtSendMessage != null) {
            mEtSendMessage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && mEditTextTouchListener != null) {
                        mEditTextTouchListener.touchEditText();
                    }
                    // Returning false lets the EditText still handle the touch for focus and the
                    // cursor.
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only this branch reads the input field.
        if (id == R.id.btn_send) {
            String message = mEtSendMessage.getText().toString();
            // Whitespace-only text is ignored, but the untrimmed text is sent: "  hi " goes out as
            // is, while "   " does nothing and stays in the field.
            if (!TextUtils.isEmpty(message.trim()) && mMsgSendListener != null) {
                mMsgSendListener.send(message);
                // The field is cleared only after a listener accepted the message, so text typed
                // with no listener set remains.
                mEtSendMessage.setText("");
            }
        } else if (id == R.id.btn_take_picture && mPictureTakeListener != null) {
            mPictureTakeListener.takepicture();
        } else if (id == R.id.btn_album && mAlbumTakeListener != null) {
            mAlbumTakeListener.albumtake();
        } else if (id == R.id.btn_choose_card && mChooseTarotCardListener != null) {
            mChooseTarotCardListener.choosecard();
        } else if (id == R.id.btn_choose_service && mChooseServiceListener != null) {
            mChooseServiceListener.chooseservice();
        }
    }

    public void setOnMsgSentListentern(MsgSendListenern listener) {
        mMsgSendListener = listener;
    }

    public void setOnPictureTakelistenern(PictureTakeListenern listener) {
        mPictureTakeListener = listener;
    }

    public void setOnAlbumTakeListenern(AlbulmTakeListenern listener) {
        mAlbumTakeListener = listener;
    }

    public void setOnChooseTartoCardListenern(ChooseTarotCardListenern listener) {
        mChooseTarotCardListener = listener;
    }

    public void setOnChooseServiceListenern(ChooseServiceListenern listener) {
        mChooseServiceListener = listener;
    }

    public void setEditTextTouchListener(EditTextTouchListenter listener) {
        mEditTextTouchListener = listener;
    }
}
