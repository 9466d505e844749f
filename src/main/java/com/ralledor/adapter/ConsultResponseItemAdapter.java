/*
 * Binds each answer of a consult question to a list row and wires the row's actions: opening the
 * answerer's home page, reporting the answer, adopting it as best, tipping it and playing its
 * voice reply. The question-level flags passed to the constructor, together with the viewer type
 * read from SharedPrefrencesUtil, decide which of these buttons a row shows. Adopt and report
 * requests reuse two parameter sets built once in the constructor, swapping in the answer id and
 * message for each send. Voice playback state lives in adapter fields, so starting one reply stops
 * the one already playing. Tipping hands a QuestionEntity to AnswerPayActivity.
 */
package com.ralledor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayActivity;
import com.ralledor.activity.other.TarotHomeActivity;
import com.ralledor.common.Contants;
import com.ralledor.entity.CardInfo;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.holder.ViewHolder;
import com.ralledor.manager.MediaManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 咨询详情适配器
 */
public class ConsultResponseItemAdapter extends SimpleBaseAdapter<CardInfo.Answers> {
    /**
     * Question-level flag: "1" lets a viewer of type "1" see the report and adopt buttons, and it
     * also gates who may play voice replies in the rlvoice handler.
     */
    private String can_listen;
    /**
     * Question adoption state; the asker sees the adopt button only while this is not "1".
     */
    private String state;
    private String question;
    private String question_id;
    /**
     * Both are built once per adapter with uid and token. Each send removes the previous answer_id
     * (and message) before adding the new ones, so a request never carries two values for the same
     * key.
     */
    private RequestParams reportParams, cainaParams;
    private int clickP = -1;
    /**
     * The animation of the voice bubble now playing, shared by all rows so that starting one reply
     * can stop another; it is null whenever nothing is playing.
     */
    private AnimationDrawable drawable;
    /**
     * The bubble whose animation is in drawable, kept so its icon can be reset when playback is
     * stopped from a different row.
     */
    private View playingView;
    /**
     * Stores the question's flags and text for the row bindings and the tip screen, and prepares
     * the adopt and report requests with the logged-in user's uid and token, which are read once
     * here.
     */
    public ConsultResponseItemAdapter(Context c, List<CardInfo.Answers> datas, String _can_listen, String _state, String question, String question_id) {
        super(c, datas);
        can_listen = _can_listen;
        state = _state;
        this.question = question;
        this.question_id = question_id;
        cainaParams = new RequestParams(Contants.QUESTION_ADOPT);
        cainaParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        cainaParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        reportParams = new RequestParams(Contants.QUESTION_REPORT);
        reportParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        reportParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every visibility and text below is set on each
        // call rather than only at inflation.
        final CardInfo.Answers info = datas.get(position);
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.activity_item_consultresponse, null);
        }
        final SimpleDraweeView head = (SimpleDraweeView) ViewHolder.get(convertView, R.id.sdv_head);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
        TextView addanswer = (TextView) ViewHolder.get(convertView, R.id.tv_addanswer);
        TextView addprice = (TextView) ViewHolder.get(convertView, R.id.tv_addprice);
        ImageView ivinform = (ImageView) ViewHolder.get(convertView, R.id.iv_inform);
        final TextView ivcaina = (TextView) ViewHolder.get(convertView, R.id.tv_caina);
        final TextView ivdashang = (TextView) ViewHolder.get(convertView, R.id.tv_dashang);
        final ImageView ivzuijia = (ImageView) ViewHolder.get(convertView, R.id.iv_zuijia);
        final TextView tvclaim = (TextView) ViewHolder.get(convertView, R.id.tv_claim);
        final RelativeLayout rlvoice = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_voice);
        RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView,R.id.rl_claim);
        final View vvoice = ViewHolder.get(convertView, R.id.v_voice);
        TextView tvvoicetime = (TextView) ViewHolder.get(convertView, R.id.tv_voicetime);

        //是否是最佳答案
        if ("1".equals(info.getAdopted())) {//是最佳
            ivzuijia.setVisibility(View.VISIBLE);
            ivcaina.setVisibility(View.GONE);//不显示采纳按钮
        } else {//不是最佳
            ivzuijia.setVisibility(View.GONE);
        }
        //判断提问者是否是查看者
        if ("1".equals(SharedPrefrencesUtil.instance().getType())) {//是提问者
            //是否可采纳,可举报,随问题一起
            if ("1".equals(can_listen)) {//可举报可采纳
                ivinform.setVisibility(View.VISIBLE);
                //是否采纳
                if (!"1".equals(state)) {//未采纳
                    ivcaina.setVisibility(View.VISIBLE);
                } else {
                    ivcaina.setVisibility(View.GONE);
                }
            } else {//不可举报不可采纳
                ivinform.setVisibility(View.GONE);
                ivcaina.setVisibility(View.GONE);
            }
        } else {//不是提问者
            ivinform.setVisibility(View.GONE);
            ivcaina.setVisibility(View.GONE);
        }

        //头像点击事件:塔罗师主页
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TarotHomeActivity.actionStart(c, info.getTarot_uid());
            }
        });

        //举报事件
        ivinform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report icon only toggles the report-submit label; the report itself is sent
                // from the dialog that label opens.
                if (tvclaim.getVisibility() != View.VISIBLE) {//举报按钮可见
                    tvclaim.setVisibility(View.VISIBLE);
                } else {//举报按钮不可见
                    tvclaim.setVisibility(View.GONE);
                }
            }
        });
        //采纳事件
        ivcaina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown first and its window content is then replaced with the
                // custom layout; tapping outside does not close it, so cancel or confirm are the
                // ways out.
                final AlertDialog adialog = new AlertDialog.Builder(c).create();
                adialog.show();
                adialog.getWindow().setContentView(R.layout.dialog_quickanswer);
                adialog.setCanceledOnTouchOutside(false);
                TextView tvtitle = (TextView) adialog.findViewById(R.id.tv_title);
                TextView tvcontent = (TextView) adialog.findViewById(R.id.tv_content);
                tvcontent.setVisibility(View.GONE);
                tvtitle.setText("确定选为最佳吗?");
                //取消事件
                adialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adialog.dismiss();
                    }
                });
                //确定事件
                adialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drop the id left from an earlier adopt on this adapter before adding
                        // this row's answer id.
                        cainaParams.removeParameter("answer_id");
                        cainaParams.addBodyParameter("answer_id",info.getAnswer_id());
                        // onSuccess and onError close the dialog. On cancel the callbacks do
                        // nothing, so the dialog stays open with no message.
                        RequestUtil.requestPost(cainaParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                adialog.dismiss();
                                // The dialog is already closed here whatever the result. errcode
                                // "0" updates this row's views in place, "46007" means another
                                // answer was already adopted, and any other code counts as
                                // failure.
                                String errcode = JSONObject.parseObject(s).getString("errcode");
                                if ("0".equals(errcode)) {
                                    ToastMaker.showShortToast("采纳成功");
                                    ivcaina.setVisibility(View.GONE);
                                    ivzuijia.setVisibility(View.VISIBLE);
                                } else if ("46007".equals(errcode)) {
                                    ToastMaker.showShortToast("该问题已经有被采纳的答案了");
                                } else {
                                    ToastMaker.showShortToast("采纳失败");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                adialog.dismiss();
                                ToastMaker.showShortToast("采纳失败");
                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
            }
        });
        //打赏事件
        ivdashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDashangDialog(info);
            }
        });
        //举报提交事件
        tvclaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The width is 80% of the display width, e.g. 864 px on a 1080 px wide screen.
                final AlertDialog dialog = new AlertDialog.Builder(c).create();
                dialog.show();
                WindowManager wmanager = (WindowManager) c.getSystemService(c.WINDOW_SERVICE);
                Display display = wmanager.getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = (int) (display.getWidth() * 0.8);
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(R.layout.claim_dialog);
                dialog.setCanceledOnTouchOutside(true);
                // Clearing these flags lets the dialog's EditText take focus and raise the soft
                // keyboard, which an AlertDialog with custom content would otherwise block.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                final EditText etclaim = (EditText) dialog.findViewById(R.id.et_claim);
                final TextView tvclaimnum = (TextView) dialog.findViewById(R.id.tv_claimnum);
                final TextView tvpublish = (TextView) dialog.findViewById(R.id.tv_publishclaim);
                tvpublish.setTextColor(UIUtils.getColor(R.color.gray));
                etclaim.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Shows how many characters are left out of 150: typing 20 characters
                        // shows 130. The publish label turns blue once any text exists but stays
                        // clickable either way, so the click handler repeats the empty check.
                        tvclaimnum.setText(150 - editable.length() + "");
                        if (TextUtils.isEmpty(editable.toString())) {
                            tvpublish.setTextColor(UIUtils.getColor(R.color.gray));
                        } else {
                            tvpublish.setTextColor(UIUtils.getColor(R.color.blue));
                        }
                    }
                });
                tvpublish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(etclaim.getText().toString())) {
                            ToastMaker.showShortToast("举报内容不能为空");
                        } else {
                            // Remove the previous message and answer id so repeated reports from
                            // this adapter send only the current ones.
                            reportParams.removeParameter("message");
                            reportParams.removeParameter("answer_id");
                            reportParams.addBodyParameter("message", etclaim.getText().toString());
                            reportParams.addBodyParameter("answer_id", info.getAnswer_id());
                            RequestUtil.requestPost(reportParams, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // Only errcode "0" closes the dialog. On "46008" (already
                                    // reported), "46020" (empty content) or any other code, the
                                    // dialog stays open with the typed text.
                                    String errcode = JSONObject.parseObject(s).getString("errcode");
                                    if ("0".equals(errcode)) {
                                        dialog.dismiss();
                                        ToastMaker.showShortToast("举报成功");
                                    } else if ("46008".equals(errcode)) {
                                        ToastMaker.showShortToast("您已经举报过改答案，请勿重复举报");
                                    } else if ("46020".equals(errcode)) {
                                        ToastMaker.showShortToast("举报内容不能为空");
                                    } else {
                                        ToastMaker.showShortToast("举报失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    ToastMaker.showShortToast("举报失败");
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
                });
            }
        });

        // A viewer of type "2" may play when can_listen is "1" or when their uid equals the
        // answer's tarot uid; any other viewer type may play only when can_listen is "1".
        rlvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("2".equals(SharedPrefrencesUtil.instance().getType())) {//查看者是塔罗师
                    if ("1".equals(can_listen)) {//可收听
                        playVoice(info, vvoice);
                    } else {//不可收听
                        if (info.getTarot_uid().equals(SharedPrefrencesUtil.instance().getUid())) {//回答者可收听
                            playVoice(info, vvoice);
                        } else {//非回答者不可收听
                            ToastMaker.showShortToast("只有提问者和回答者才能收听");
                        }
                    }
                } else {//查看者是提问者
                    if ("1".equals(can_listen)) {//可收听
                        playVoice(info, vvoice);
                    } else {
                        ToastMaker.showShortToast("只有提问者和回答者才能收听");
                    }
                }
            }
        });

        // The tip label hides only for the exact string "0"; a null price shows "打赏null 元".
        if ("0".equals(info.getReward2_price())) {
            addprice.setVisibility(View.GONE);
        } else {
            addprice.setVisibility(View.VISIBLE);
            addprice.setText("打赏" + info.getReward2_price() + " 元");
        }
        // As with the price, any value other than "0", including null, shows the follow-up marker
        // and the tip button.
        if ("0".equals(info.getIs_question_again())) {
            addanswer.setVisibility(View.GONE);
        } else {
            addanswer.setVisibility(View.VISIBLE);
        }
        if ("0".equals(info.getCan_reward())) {
            ivdashang.setVisibility(View.GONE);
        } else {
            ivdashang.setVisibility(View.VISIBLE);
        }

        head.setImageURI(Uri.parse(info.getTarot_headimg()));
        name.setText(info.getTarot_nickname());
        time.setText(info.getTime());
        tvvoicetime.setText(info.getAudio_time() + "″");
        // Bubble width grows 4 dp per second from a 50 dp base and is capped at 170 dp: 10 s gives
        // 90 dp, 30 s reaches the 170 dp cap, and 40 s (210 dp) is clamped to it. A null or
        // non-numeric audio time makes Float.valueOf throw.
        float voicetime = Float.valueOf(info.getAudio_time());
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) rlvoice.getLayoutParams();
        lparams.width = ToolUtil.dp2px(c, 50 + 4 * voicetime);
        if (lparams.width > ToolUtil.dp2px(c, 170)) {
            lparams.width = ToolUtil.dp2px(c, 170);
        }
        rlvoice.setLayoutParams(lparams);

        return convertView;
    }
    //播放语音
    private void playVoice(CardInfo.Answers answers, final View vvoice) {
            // Toggles playback for one bubble; a null audio source does nothing. The player is
            // released first. If a bubble was animating, its animation stops and its icon resets,
            // and the call recurses only when a different bubble was tapped, where it finds
            // drawable null and starts. So tapping the playing bubble stops it, and tapping
            // another switches to that one.
            if (answers.getAudio_src() != null) {
                MediaManager.release();
                if(drawable!=null){
                    drawable.stop();
                    drawable=null;
                    playingView.setBackgroundResource(R.drawable.lv_anim3);
                    if (playingView != vvoice) {
                        playVoice(answers, vvoice);
                    }
                }else{
                    // playingView must be set before playback so a later tap on another row can
                    // reset this bubble.
                    playingView = vvoice;
                    vvoice.setBackgroundResource(R.drawable.left_paly);
                    // The animation is read back from the background just set, so left_paly must
                    // be an AnimationDrawable or the cast fails.
                    drawable = (AnimationDrawable) vvoice.getBackground();
                    drawable.start();
                    MediaManager.playSound(answers.getAudio_src(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // On natural completion the shared state is cleared, so the next tap
                            // starts playback instead of stopping it.
                            MediaManager.release();
                            drawable.stop();
                            drawable = null;
                            vvoice.setBackgroundResource(R.drawable.lv_anim3);
                        }
                    });
                }
            }
    }
    //打赏弹窗
    private void showDashangDialog(final CardInfo.Answers info) {
        // The amount field drives this dialog. Its watcher copies the typed text into tvprice,
        // greys out and disables the tip button while the field is empty, and shows the hint tv
        // only then. The tip button validates the amount and opens the payment screen with the
        // question and this answer.
        final AlertDialog dialog = new AlertDialog.Builder(c).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_dashang);
        // Same focus flags as the report dialog, so the amount field can open the keyboard at
        // once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tvquxiao = (TextView) dialog.findViewById(R.id.tv_quxiao);
        final EditText etprice = (EditText) dialog.findViewById(R.id.et_price);
        final TextView tv = (TextView) dialog.findViewById(R.id.tv);
        final TextView tvprice = (TextView) dialog.findViewById(R.id.tv_dashang_price);
        final TextView tvdashang = (TextView) dialog.findViewById(R.id.tv_dashang);
        // Phone input shows a numeric keypad but still accepts symbols such as '+' or '#', which
        // the tip button's digit check rejects.
        etprice.setInputType(InputType.TYPE_CLASS_PHONE);
        // setOnClickListener below makes the view clickable again, overriding this initial state;
        // the empty-input branch in onClick is what blocks an empty tip.
        tvdashang.setClickable(false);
        tvquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        etprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(etprice.getText().toString())) {
                    tvdashang.setBackgroundResource(R.drawable.bg_rec_huise);
                    tvdashang.setClickable(false);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tvdashang.setBackgroundResource(R.drawable.bg_rec_shenlanse);
                    tvdashang.setClickable(true);
                    tv.setVisibility(View.GONE);
                }
                tvprice.setText(etprice.getText().toString());
            }
        });
        tvdashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only whole amounts above zero reach the payment screen.
                if (!etprice.getText().toString().matches("\\d*")) {
                    ToastMaker.showShortToast("打赏金额只能为整数");
                } else {
                    if ("".equals(etprice.getText().toString())) {
                        ToastMaker.showShortToast("请输入打赏金额");
                    } else if (etprice.getText().toString().matches("0+")) {
                        ToastMaker.showShortToast("打赏金额必须大于0");
                    } else {
                        // Price and old price both take the amount copied into tvprice, e.g. "20"
                        // for both, and is_reward "1" is sent together with this answer's id.
                        QuestionEntity entity = new QuestionEntity();
                        entity.setQuestion(question);
                        entity.setQuestion_id(question_id);
                        entity.setPrice(tvprice.getText().toString());
                        entity.setOldprice(tvprice.getText().toString());
                        entity.setIs_reward("1");
                        entity.setAnswer_id(info.getAnswer_id());
                        Intent intent = new Intent(c, AnswerPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", entity);
                        intent.putExtras(bundle);
                        c.startActivity(intent);
                    }
                }
            }
        });
    }
}
